/*
 * Callbacks for intermediate and final recognition results, each carrying a SpeechResult.
 */
package kis.voiceinteraction;

public interface RecognitionListener {

    public void onPartialResult(SpeechResult result);

    public void onResult(SpeechResult result);

}
