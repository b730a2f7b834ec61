/*
 * Models an encyclopedia lookup as START, REQUEST_TOPIC and DONE. next() advances one phase and
 * setCurrentPhase jumps by exact name, each copying the name into the inherited currentPhase
 * field.
 */
package kis.voiceinteraction.actions;

import kis.activities.R;

public class ActionWiki extends Action {

    private Phase phase = Phase.START;

    public ActionWiki() {
        TYPE = "WIKI";
        this.getMessage().setLayout(R.layout.message_wiki);
    }

    @Override
    public ActionWiki next() {
        this.phase = this.phase.getNext();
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
        REQUEST_TOPIC,
        DONE;

        public Phase getNext() {
            // With three phases, next() from DONE returns (2 + 1) % 3 = 0, which is START.
            return Phase.values()[( this.ordinal() + 1 ) % Phase.values().length];
        }
    }
}
