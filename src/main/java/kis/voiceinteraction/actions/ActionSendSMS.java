/*
 * Models sending an SMS as six phases: START, requesting and confirming the receiver, requesting
 * and confirming the message, then DONE. next() and prev() step around the cycle in either
 * direction, and setCurrentPhase jumps by exact name. Each updates the inherited currentPhase
 * string with the enum's name.
 */
package kis.voiceinteraction.actions;

import kis.activities.R;

public class ActionSendSMS extends Action {

    private Phase phase = Phase.START;

    public ActionSendSMS() {
        TYPE = "SMS";
        this.getMessage().setLayout( R.layout.message_sms_out );
    }

    @Override
    public ActionSendSMS next() {
        this.phase = this.phase.getNext();
        this.currentPhase = this.phase.toString();
        return this;
    }

    @Override
    public ActionSendSMS prev() {
        this.phase = this.phase.getPrev();
        this.currentPhase = this.phase.toString();
        return this;
    }

    @Override
    public String setCurrentPhase(String _phase) {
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
        CONFIRM_RECIEVER,
        REQUEST_MESSAGE,
        CONFIRM_MESSAGE,

        DONE;

        public Phase getNext() {
            return Phase.values()[( this.ordinal() + 1 ) % Phase.values().length];
        }

        public Phase getPrev() {
            // Wraps backwards without going negative: from START, (0 - 1 + 6) % 6 = 5, which is
            // DONE; next() from DONE gives (5 + 1) % 6 = 0.
            return Phase.values()[( this.ordinal() - 1 + Phase.values().length ) % Phase.values().length];
        }

    }

}
