/*
 * Runs an n-gram speech recognizer on VI.context. Each partial hypothesis and its score are
 * forwarded to VI.VAM.passC through VI.VAM.post. Final results and destroy are left empty, so only
 * partial results have any effect. The recognizer is created in the constructor, and start, stop
 * and shutDown all act on that same instance.
 */
package kis.voiceinteraction;

public class ContinuousRecognizer implements RecognitionListener {

    private VoiceInteraction VI;
    protected SpeechRecognizer recognizer;

    public ContinuousRecognizer(VoiceInteraction vi) {
        VI = vi;
        createRecognizer();
    }

    public void stop() {
        if (recognizer.isActive())
            recognizer.cancel();
    }


    public void start() {
        recognizer.startRecognition(this);
    }

    protected void createRecognizer() {
        recognizer = SpeechRecognizer.createNGramRecognizer(VI.context);

    }

    public void onPartialResult(final SpeechResult result) {
        final String hyp = result.getBestHypothesis();
        final int score = result.getBestScore();

        // The hypothesis and score are captured as finals, so the posted task can still read them
        // after this callback has returned.
        VI.VAM.post(new Runnable() {

            @Override
            public void run() {
                VI.VAM.passC(hyp, score);
            }
        });
    }

    @Override
    public void onResult(SpeechResult result) {
    }

    public void destroy() {
    }

    public void shutDown() {
        // Recognition is stopped first; cancel then runs only if the recognizer still reports
        // itself active.
        recognizer.stop();
        stop();
    }

}
