/*
 * Photo command whose phase cycles START, REQUEST_CAMERA_KEYWORD, DONE and back to START. next and
 * prev move the enum and copy its name into currentPhase.
 */
package kis.voiceinteraction.actions;

public class ActionCameraNormal extends Action {

	private Phase phase = Phase.START;
	
	public ActionCameraNormal(){
		super();
		TYPE = "TAKE_PICTURE";
	}
	
	/**
	 * Changes and returns this instance rather than a new action.
	 */
	@Override
	public ActionCameraNormal next(){
		phase = phase.getNext();
		currentPhase = phase.toString();
		return this;
	}
	
	@Override
	public ActionCameraNormal prev(){
		phase = phase.getPrev();
		currentPhase = phase.toString();
		return this;
	}
	
	@Override
	public String setCurrentPhase(String _phase){
		// A name that matches no constant leaves the phase unchanged, and the current name is
		// returned.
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
		REQUEST_CAMERA_KEYWORD,
		DONE;

		public ActionCameraNormal.Phase getNext() {
			return values()[(ordinal()+1) % values().length];
		}
		
		/**
		 * Adding values().length keeps the index non-negative: from START, (0-1+3)%3 = 2 gives
		 * DONE.
		 */
		public ActionCameraNormal.Phase getPrev() {
			return values()[(ordinal()-1+values().length) % values().length];
		}
	}
}
