/*
 * Speaks text through the platform text-to-speech engine, appending every utterance with
 * QUEUE_ADD. A successful engine init registers the completion listener and then calls VI.start().
 * Each completed utterance that carries an id lowers the pending count and calls VI.spoken(). stop
 * and destroy discard the engine queue and zero the count.
 */
package kis.voiceinteraction;

import android.annotation.SuppressLint;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import kis.activities.R;

@SuppressLint("NewApi")
public class TTSpeaker implements TextToSpeech.OnUtteranceCompletedListener, TextToSpeech.OnInitListener {

    protected Locale language = new Locale("es_ES");
    protected TextToSpeech tts;
    private VoiceInteraction VI;
    /**
     * Counts queued utterances. speak, speakAdd and silenceAndGo raise it, each completion lowers
     * it (on the engine's thread), and stop() resets it to 0.
     */
    private final AtomicInteger QUEUE_LENGTH = new AtomicInteger();


    public TTSpeaker(VoiceInteraction vi) {
        VI = vi;
        tts = new TextToSpeech(VI.context, this);
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {

            start();
            VI.start();

        } else {
            Log.i("OKPhoneTTS", "initError");
        }
    }

    public void start() {
        tts.setOnUtteranceCompletedListener(this);
    }

    public void speakAdd(String m, long silence) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The text doubles as its own utterance id, so only this text part raises a completion
        // callback; the silence queued after it carries no id.
        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, m);
        tts.speak(m, TextToSpeech.QUEUE_ADD, params);
        // Here silence is in seconds: 2 becomes 2000 ms, queued after the text.
        tts.playSilence(1000 * silence, TextToSpeech.QUEUE_ADD, null);
        QUEUE_LENGTH.incrementAndGet();
    }

    public void speak(int id) {
        this.speak(VI.context.getResources().getString(id));
    }

    public void speak(int id, long silence) {
        this.speak(VI.context.getResources().getString(id), silence);
    }

    public void speak(String m, long silence) {
        // In this overload silence is passed through as milliseconds and plays before the text,
        // not after it as in speakAdd.
        tts.playSilence(silence, TextToSpeech.QUEUE_ADD, null);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, m);
        tts.speak(m, TextToSpeech.QUEUE_ADD, params);

        QUEUE_LENGTH.incrementAndGet();
    }

    public void speak(String m) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, m);

        tts.speak(m, TextToSpeech.QUEUE_ADD, params);
        QUEUE_LENGTH.incrementAndGet();
    }

    public void silenceAndGo(long silence) {
        // silence is scaled by 400 ms, so 5 gives a 2000 ms pause. A fixed phrase follows under id
        // "cargando", and its completion also reaches VI.spoken().
        tts.playSilence(400 * silence, TextToSpeech.QUEUE_ADD, null);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "cargando");
        tts.speak("silencio y seguir", TextToSpeech.QUEUE_ADD, params);
        QUEUE_LENGTH.incrementAndGet();
    }

    @Override
    public void onUtteranceCompleted(String utteranceId) {
        // Engine callback, fired only for utterances queued with an id.
        QUEUE_LENGTH.decrementAndGet();
        Log.e("onUtteranceCompleted", "habladoooo");
        // This runs once per finished utterance, including the filler phrase from silenceAndGo.
        // VI.spoken() can therefore fire several times for a batch of queued speech.
        VI.spoken();
    }

    public void destroy() {
        // stop() zeroes the count before the engine is shut down. With tts then null, any later
        // call on this object throws.
        stop();
        tts.shutdown();
        tts = null;
        System.gc();
    }

    public void stop() {
        tts.stop();
        // The count is set to 0 because tts.stop() discards whatever the engine still had queued.
        QUEUE_LENGTH.set(0);
    }

    public boolean hasQueue() {
        // True while some id-bearing utterance has been queued and has neither completed nor been
        // cleared by stop.
        return QUEUE_LENGTH.get() > 0;
    }

    public void iDontKnowWhatToDo() {
        // Both canned replies go through speak(String), so they add to the count and trigger
        // VI.spoken() when they finish.
        this.speak(VI.context.getResources().getString(R.string.iDontKnowWhatToDo));
    }

    public void iDontRecognizeAnything() {
        this.speak(VI.context.getResources().getString(R.string.iDontRecognizeAnything));
    }

}
