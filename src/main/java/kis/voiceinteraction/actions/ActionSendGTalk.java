/*
 * Sets only the SEND_GTALK type and the gtalk_out layout; its Phase enum holds START alone.
 */
package kis.voiceinteraction.actions;

import kis.activities.R;

public class ActionSendGTalk extends Action {

    public ActionSendGTalk() {
        TYPE = "SEND_GTALK";
        this.getMessage().setLayout(R.layout.gtalk_out);
    }

    enum Phase {
        START
    }
}
