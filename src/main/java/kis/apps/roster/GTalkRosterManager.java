/*
 * Matches spoken contact names against the roster of the XMPP connection held by VI.VCM,
 * rebuilding the local list from the live roster on each lookup.
 */
package kis.apps.roster;

import android.util.Log;

import java.util.Collection;
import java.util.Vector;

import kis.utils.DLdist;
import kis.voiceinteraction.VoiceInteraction;

import org.jivesoftware.smack.RosterEntry;

public class GTalkRosterManager{
	
	private Vector <OKContact> roster;		
	private VoiceInteraction VI;
	
	
	public GTalkRosterManager(VoiceInteraction _VI){
		VI = _VI;
		
	}
	
	private void updateRoster(){
		Collection <RosterEntry> entries = VI.VCM.getXmppConnection().getRoster().getEntries();
		roster = new Vector<OKContact>();
		
		for (RosterEntry entry : entries) {
			Log.i("GTALK", "entry -> " + entry.getName());
			roster.add(new OKContact(entry.getName(), entry.getUser()));
		}
	}
	
	public OKContact findReciever(String reciever){
		updateRoster();
		OKContact contact = null;
		// A roster name matches when its DLdist score against the query, both lowercased, is under
		// 8; entries without a name are skipped, and the first match in roster order is returned,
		// or null.
		DLdist DL = new DLdist (3,2,4,4);
		
		for(int i=0;i<roster.size();i++){
			if (roster.get(i).getName() != null && DL.execute(roster.get(i).getName().toLowerCase(), reciever.toLowerCase()) < 8){
				contact = roster.get(i);
				break;
			}
		}
		
		return contact;
	}
	
	public String getContactName(String search){
		Collection <RosterEntry> entries = VI.VCM.getXmppConnection().getRoster().getEntries();
		roster = new Vector<OKContact>();
		String name = null;
		
		for (RosterEntry entry : entries) {
			// There is no break, so if several entries share the address, the last one's name is
			// returned; the result is null when none match. The roster field is also reset to an
			// empty list here.
			if(entry.getUser().equals(search)){
				name = entry.getName();
			}
			Log.i("USER", entry.getUser());
		}
		
		return name;
	}
	
	
	
}
