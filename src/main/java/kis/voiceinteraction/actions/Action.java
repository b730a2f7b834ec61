/*
 * Base unit of a voice command: a type string that ActionFactory maps onto
 * VActionsManager.Actions, a phase name starting at START, and the OKMessage the command fills in.
 */
package kis.voiceinteraction.actions;

import kis.layout.OKMessage;

public class Action {

	protected String TYPE = null;
	protected String currentPhase = "START";
	private OKMessage message = new OKMessage();
	
	public Action(){}
	
	public Action(String _TYPE, OKMessage _message){
		TYPE = _TYPE;
		message = _message;
	}
	
	public Action next(){return null;}
	
	public Action prev(){return null;}
	
	public String getType(){
		return TYPE;
	}

	/**
	 * @return the currentPhase
	 */
	public String getCurrentPhase() {
		return currentPhase;
	}

	/**
	 * @return the message
	 */
	public OKMessage getMessage() {
		return message;
	}
	
	/**
	 * The copy shares the same message object and starts again at phase START.
	 */
	public Action copy(){
		return new Action(this.TYPE, this.message);
	}
	
	public String setCurrentPhase(String phaseName){ return "none"; }
	
}
