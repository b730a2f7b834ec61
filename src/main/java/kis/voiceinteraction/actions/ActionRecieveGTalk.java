/*
 * Incoming chat message shown with gtalk_in and typed SEND_GTALK, so ActionFactory routes it to
 * sendChatMessage.
 */
package kis.voiceinteraction.actions;

import kis.activities.R;

public class ActionRecieveGTalk extends Action {

	public ActionRecieveGTalk(){
		super();
		TYPE = "SEND_GTALK";
		getMessage().setLayout(R.layout.gtalk_in);
	}
	
	enum Phase {
		START
	}
}
