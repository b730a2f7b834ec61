/*
 * Snapshots a PocketSphinx decoder's current hypothesis text and best score when constructed. With
 * no hypothesis, it holds the text "none" and a score of 0.
 */
package kis.voiceinteraction;

import edu.cmu.pocketsphinx.Decoder;
import edu.cmu.pocketsphinx.Hypothesis;

public class SpeechResult {

    private int score;
    private String hypothesis;

    public SpeechResult(Decoder decoder) {
        Hypothesis hyp = decoder.hyp();
        if (hyp != null) {
            this.hypothesis = hyp.getHypstr();
            this.score = hyp.getBestScore();
        } else {
            this.hypothesis = "none";
            this.score = 0;
        }

    }

    public String getBestHypothesis() {
        return this.hypothesis;
    }

    public int getBestScore() {
        return this.score;
    }
}
