/*
 * Models a media-search exchange as a cycle of three phases: START, REQUEST_MEDIA and DONE. next()
 * steps forward and setCurrentPhase jumps to a phase by its exact enum name. Both copy the phase
 * name into the inherited currentPhase field, so the two stay in step.
 */
package kis.voiceinteraction.actions;

import kis.activities.R;

public class ActionSearchMedia extends Action {

    private Phase phase = Phase.START;

    public ActionSearchMedia() {
        TYPE = "SEARCH_MEDIA";
        this.getMessage().setLayout(R.layout.message_call_out);
    }

    @Override
    public ActionSearchMedia next() {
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
        REQUEST_MEDIA,
        DONE;

        public Phase getNext() {
            // DONE wraps back to START: (2 + 1) % 3 = 0.
            return Phase.values()[( this.ordinal() + 1 ) % Phase.values().length];
        }
    }
}
