/*
 * Wraps the platform speech recognizer for one listening session at a time. startListening tears
 * down any earlier recognizer, then builds a fresh one with a new listener. It starts recognition
 * and hides the soft keyboard. The inner listener starts the visualizer when the recognizer is
 * ready and feeds it raw audio buffers. It hands either the recognized phrase list to VI.spoken or
 * an error to VI.SRError.
 */
package kis.voiceinteraction;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

@SuppressLint("NewApi")
public class SRecognizer {

    public SRecognizerListener listener;
    android.speech.SpeechRecognizer sr;
    private VoiceInteraction VI;

    public SRecognizer(VoiceInteraction vi) {
        VI = vi;
    }

    public void startListening() {

        // Destroying first keeps at most one platform recognizer alive per instance.
        stopListening();
        sr = android.speech.SpeechRecognizer.createSpeechRecognizer(VI.context.getBaseContext());
        listener = new SRecognizerListener();


        Intent recognizerIntent = new Intent(android.speech.RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // A freshly built Intent carries no extras, so the placeholder calling package is always
        // added.
        if (!recognizerIntent.hasExtra("calling_package"))
            recognizerIntent.putExtra("calling_package", "com.dummy");

        sr.setRecognitionListener(listener);

        sr.startListening(recognizerIntent);

        InputMethodManager imm = (InputMethodManager) VI.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Closes any open soft keyboard, using the token of the activity's decor view.
        imm.hideSoftInputFromWindow(VI.context.getWindow().getDecorView().getWindowToken(), 0);
    }

    public void stopListening() {
        destroy();
    }

    public void destroy() {
        if (sr != null) {
            listener = null;
            // cancel is followed by destroy to release the platform recognizer. sr is then nulled,
            // so a second destroy or stopListening does nothing.
            sr.cancel();
            sr.destroy();
            sr = null;
            System.gc();
        }
    }

    class SRecognizerListener implements android.speech.RecognitionListener {

        @Override
        public void onBeginningOfSpeech() {
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
            // Each raw audio buffer the platform delivers is passed to the visualizer's FFT
            // update.
            VI.VSL.VSLView.updateVisualizerFFT(buffer);
        }

        @Override
        public void onEndOfSpeech() {

        }

        @Override
        public void onError(int error) {
            // tell the user; listening starts again once that is spoken
            VI.VSL.stop();
            VI.SRError();
        }

        @Override
        public void onEvent(int eventType, Bundle params) {

        }

        @Override
        public void onPartialResults(Bundle partialResults) {

        }

        @Override
        public void onReadyForSpeech(Bundle params) {
            // The visualizer starts only once the recognizer reports it is ready for speech, and
            // onError stops it again.
            VI.VSL.start();
        }

        @Override
        public void onResults(Bundle results) {
            // The list under the "results_recognition" key holds the candidate phrases, with the
            // platform's best match first.
            VI.spoken(results.getStringArrayList("results_recognition"));
        }

        @Override
        public void onRmsChanged(float rmsdB) {
        }

    }
}
