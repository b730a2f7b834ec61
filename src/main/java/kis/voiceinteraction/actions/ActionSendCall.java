/*
 * Models a phone-call exchange as the phases START, REQUEST_RECIEVER and DONE, keeping the enum
 * value and the inherited currentPhase string in step whenever it moves.
 */
package kis.voiceinteraction.actions;

import kis.activities.R;

public class ActionSendCall extends Action {

    private Phase phase = Phase.START;

    public ActionSendCall() {
        TYPE = "CALL";
        this.getMessage().setLayout(R.layout.message_call_out);
    }

    @Override
    public ActionSendCall next() {
        this.phase = this.phase.getNext();
        this.currentPhase = this.phase.toString();
        return this;
    }

    @Override
    public String setCurrentPhase(String _phase) {
        // Names match case-sensitively; an unknown name leaves the phase alone and the old
        // currentPhase is returned.
        for ( Phase p : Phase.values() ) {
            if ( p.name().equals( _phase ) ) {
                this.phase = p;
                this.currentPhase = phase.toString();
            }
        }

        return this.currentPhase;
    }

    enum Phase {
        START,
        REQUEST_RECIEVER,

        DONE;

        public Phase getNext() {
            return Phase.values()[( this.ordinal() + 1 ) % Phase.values().length];
        }
    }
}
