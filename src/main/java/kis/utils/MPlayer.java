/*
 * Plays short raw sound resources through one MediaPlayer held in mp. The looping tick sound is
 * replayed by hand a fixed number of times and then reports a recognition problem through VI.VAM.
 * One-shot sounds stop and release the player as soon as they complete.
 */
package kis.utils;

import android.app.Activity;
import android.media.MediaPlayer;

import kis.activities.R;
import kis.voiceinteraction.VoiceInteraction;

public class MPlayer {
    public MediaPlayer mp;
    /**
     * Holds -1 during one-shot playback and counts completed plays while looping.
     */
    int nLoops = -1;
    private VoiceInteraction VI;

    public MPlayer(VoiceInteraction vi) {
        this.VI = vi;
    }

    public void ticTac(Activity context) {
        this.play(context, R.raw.tic_tac, true);
    }

    public void ok(Activity context) {
        this.play(context, R.raw.ok1, false);
    }

    public void error(Activity context) {
        this.play(context, R.raw.error, false);
    }

    public void play(Activity context, int id, final boolean looping) {
        mp = MediaPlayer.create(context, id);


        // Looping is never handed to setLooping(true). The completion listener restarts playback
        // itself, so that each end of play can be counted.
        if (looping)
            nLoops = 0;
        else {
            mp.setLooping(false);
            nLoops = -1;
        }
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            public void onCompletion(MediaPlayer MP) {
                if (looping) {
                    // replay up to three times, then report a recognition problem
                    nLoops++;
                    // Starting from 0, the first two completions raise nLoops to 1 and 2 and
                    // restart the sound. The third raises it to 3 and calls SRProblem instead, so
                    // the sound plays three times in all.
                    if (nLoops < 3) {
                        MP.seekTo(0);
                        MP.start();
                    } else {
                        VI.VAM.SRProblem();
                    }
                } else {
                    stop();
                }
            }
        });

        mp.start();
    }

    /**
     * Stops and releases the player, also once a one-shot sound has finished.
     */
    public void stop() {
        // Once mp is null, further calls do nothing.
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
            System.gc();
        }
    }
}
