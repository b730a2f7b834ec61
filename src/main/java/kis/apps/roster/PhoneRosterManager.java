/*
 * Loads the device's contacts through ContactsContract into two lists, one pairing names with
 * phone numbers and one pairing names with email addresses, and finds a contact by a possibly
 * misheard name. Both lists are filled in the constructor and refreshed only when updateRosters is
 * called. Lookups compare lowercased names with DLdist and take the first entry scoring under 8.
 * findReciever chooses which list to search from the action's type.
 */
package kis.apps.roster;

import android.app.Activity;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.Vector;

import kis.utils.DLdist;
import kis.voiceinteraction.actions.Action;

public class PhoneRosterManager{
	
	private Vector <OKContact> phoneRoster;
	private Vector <OKContact> gmailRoster;
	private Activity context;
		
	public PhoneRosterManager(Activity _context){
		context = _context ;
		updateRosters();
		
	}

	
	public void updateRosters(){
		updatePhoneRoster();
		updateGMailRoster();		
	}
	
	private void updatePhoneRoster(){
		
		phoneRoster = new Vector<OKContact>();
		
		// With no projection, every column of each phone row is returned; a contact with several
		// numbers yields one entry per number.
		Cursor phones = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,null,null, null); 
		
		// moveToFirst returns false on an empty result, leaving the list empty.
		if (phones.moveToFirst()) {
			do{	
		    	String name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)); 
		    	String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1)); 
		    	phoneRoster.add(new OKContact(name, phoneNumber));
			}while (phones.moveToNext());
		}
		
		phones.close();
	}
	
	
	private void updateGMailRoster(){
			
		gmailRoster = new Vector<OKContact>();
			
		// Only the id, display name and address columns are requested, and each email row becomes
		// one entry.
		String[] PROJECTION = new String[] {
                ContactsContract.CommonDataKinds.Email.CONTACT_ID,
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Email.DATA, };
			
		Cursor c = context.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, PROJECTION, null, null, null);

		if (c != null) {
	        try {
	            final int contactIdIdx = c.getColumnIndex(ContactsContract.CommonDataKinds.Email.CONTACT_ID);
	            final int nameIdx = c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
	            final int emailIdx = c.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);
	            
	            String email;
	            String displayName;
	            // Starting before the first row, moveToNext visits every row; the finally block
	            // closes the cursor even if a read throws.
	            while (c.moveToNext()) {
	                c.getLong(contactIdIdx);
	                displayName = c.getString(nameIdx);
	                email = c.getString(emailIdx);
	                gmailRoster.add(new OKContact(displayName, email));
	            }
	        } finally {
	            c.close();
	        }
	    }
	}


	public Vector<OKContact> getPhoneRoster() {
		return phoneRoster;
	}


	public Vector<OKContact> getGmailRoster(Activity context) {
		return gmailRoster;
	}
			
	
	public OKContact getContactByName(String contact){
			
			// Returns the first phone entry in query order whose lowercased name scores under 8
			// against the lowercased query, or null if none does.
			DLdist DL = new DLdist (3,2,4,4);
			
			for(int i=0;i<phoneRoster.size();i++){
					if (DL.execute(phoneRoster.get(i).getName().toLowerCase(), contact.toLowerCase()) < 8){
						return phoneRoster.get(i);
					}
			}
			return null;
	}
		
	public String getPhoneNumber(String contact){
		
		DLdist DL = new DLdist (3,2,4,4);
		
		for(int i=0;i<phoneRoster.size();i++){
				if (DL.execute(phoneRoster.get(i).getName().toLowerCase(), contact.toLowerCase()) < 8){
					// Uses the same match rule as getContactByName but returns the phone number
					// stored as the entry's data.
					return phoneRoster.get(i).getData();
				}
		}
		
		// null when no name matches
		return null;
		
	}
	
	
	public OKContact getGMailContactByName(String contact){
		DLdist DL = new DLdist (3,2,4,4);
		
		// Applies the same first-match rule to the email list; the returned entry carries the
		// email address as its data.
		for(int i=0;i<gmailRoster.size();i++){
				if (DL.execute(gmailRoster.get(i).getName().toLowerCase(), contact.toLowerCase()) < 8){
					return gmailRoster.get(i);
				}
		}
		return null;
	
	}
	
	/**
	 * Depending in the action we perform we will look for differents options:
	 * SMS - Will look in the phone roster with {@code getContactByName()} method
	 * CALL - Will look in the phone roster with {@code getContactByName()} method
	 * SEND_GMAIL - Will look in the gmail roster with {@code getGMailContactByName()} method
	 * 
	 * @param contact the name or address of the contact you want to look for
	 * @param currentAction the action whose type selects the roster
	 */
	public OKContact findReciever(String contact, Action currentAction){
		final String TYPE = currentAction.getType();
		
		if(TYPE == "SMS" || TYPE == "CALL")
			return getContactByName(contact);
		
		else if(TYPE == "SEND_GMAIL")
			return getGMailContactByName(contact);
		
		else
			return null;
	}
	

	
}
