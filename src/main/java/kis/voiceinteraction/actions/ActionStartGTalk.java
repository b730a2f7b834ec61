/*
 * Models opening a chat as four phases, START, REQUEST_RECIEVER, CONFIRM_RECIEVER and DONE, shown
 * with the info_message_chat layout. next() and prev() move one phase around the cycle, and
 * setCurrentPhase jumps by exact name. Each keeps the inherited currentPhase string equal to the
 * enum's name.
 */
package kis.voiceinteraction.actions;

import kis.activities.R;

public class ActionStartGTalk extends Action {

    private Phase phase = Phase.START;

    public ActionStartGTalk() {
        TYPE = "START_GTALK";
        this.getMessage().setLayout(R.layout.info_message_chat);
    }

    @Override
    public ActionStartGTalk next() {
        this.phase = this.phase.getNext();
        this.currentPhase = this.phase.toString();
        return this;
    }

    @Override
    public ActionStartGTalk prev() {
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

        DONE;

        public Phase getNext() {
            return Phase.values()[( this.ordinal() + 1 ) % Phase.values().length];
        }

        public Phase getPrev() {
            // From START the index is (0 - 1 + 4) % 4 = 3, so prev() wraps to DONE.
            return Phase.values()[( this.ordinal() - 1 + Phase.values().length ) % Phase.values().length];
        }

    }
}
