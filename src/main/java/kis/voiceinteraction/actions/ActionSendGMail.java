/*
 * Models composing a Gmail message as seven phases, from START through receiver, subject and
 * message requests with their confirmations, to DONE. next() and prev() move one step either way
 * around the cycle, and setCurrentPhase jumps by exact enum name. Each of them keeps the inherited
 * currentPhase string equal to the enum's name.
 */
package kis.voiceinteraction.actions;

import kis.activities.R;

public class ActionSendGMail extends Action {

    private Phase phase = Phase.START;

    public ActionSendGMail() {
        TYPE = "SEND_GMAIL";
        this.getMessage().setLayout(R.layout.message_gmail_out);
    }

    @Override
    public ActionSendGMail next() {
        this.phase = this.phase.getNext();
        this.currentPhase = this.phase.toString();
        return this;
    }

    @Override
    public ActionSendGMail prev() {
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
        REQUEST_SUBJECT,
        REQUEST_MESSAGE,
        CONFIRM_MESSAGE,
        DONE;

        public Phase getNext() {
            return Phase.values()[( this.ordinal() + 1 ) % Phase.values().length];
        }

        public Phase getPrev() {
            // Adding the length before the modulo keeps the index non-negative: from START, (0 - 1
            // + 7) % 7 = 6, which is DONE.
            return Phase.values()[( this.ordinal() - 1 + Phase.values().length ) % Phase.values().length];
        }

    }

}
