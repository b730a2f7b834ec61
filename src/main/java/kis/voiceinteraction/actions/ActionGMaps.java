/*
 * Maps command of type GMAPS with phases START, REQUEST_ADRESS and DONE. Only next is overridden,
 * so prev falls back to Action's null.
 */
package kis.voiceinteraction.actions;

import kis.activities.R;

public class ActionGMaps extends Action {

	private Phase phase = Phase.START;
	
	public ActionGMaps() {
		super();
		TYPE = "GMAPS";
		// The message is drawn with the message_call_out layout.
		getMessage().setLayout(R.layout.message_call_out);
	}
	
	@Override
	public ActionGMaps next(){
		phase = phase.getNext();
		currentPhase = phase.toString();
		return this;
	}

	@Override
	public String setCurrentPhase(String _phase){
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
		REQUEST_ADRESS,
		DONE;

		public ActionGMaps.Phase getNext() {
			return values()[(ordinal()+1) % values().length];
		}
	}
}
