/*
 * Command to read the earlier mail; the type READ_PREV_GMAIL sends ActionFactory to readPrevGMail,
 * shown with message_gmail_out.
 */
package kis.voiceinteraction.actions;

import kis.activities.R;

public class ActionReadPrevGMail extends Action {

	private Phase phase = Phase.START;
	
	public ActionReadPrevGMail() {
		super();
		TYPE = "READ_PREV_GMAIL";
		getMessage().setLayout(R.layout.message_gmail_out);
	}
	
	@Override
	public ActionReadPrevGMail next(){
		phase = phase.getNext();
		currentPhase = phase.toString();
		return this;
	}
	
	/**
	 * Moves the same instance one phase back; from START, (0-1+2)%2 = 1 lands on DONE.
	 */
	@Override
	public ActionReadPrevGMail prev(){
		phase = phase.getPrev();
		currentPhase = phase.toString();
		return this;
	}

	@Override
	public String setCurrentPhase(String _phase){
		// Matching is by exact name; with no match the current phase stays.
		for (Phase p : Phase.values()) {
			if(p.name().equals(_phase)){
				phase = p;
				currentPhase = phase.toString();
			}
		}
		
		return currentPhase;
	}
	
	enum Phase {
		START,
		DONE;

		public ActionReadPrevGMail.Phase getNext() {
			return values()[(ordinal()+1) % values().length];
		}
		
		public ActionReadPrevGMail.Phase getPrev() {
			return values()[(ordinal()-1+values().length) % values().length];
		}
	}
}
