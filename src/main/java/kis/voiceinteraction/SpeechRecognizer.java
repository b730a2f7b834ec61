package kis.voiceinteraction;

import android.app.Activity;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import edu.cmu.pocketsphinx.Config;
import edu.cmu.pocketsphinx.Decoder;

/**
 * Decodes the microphone with pocketsphinx on its own thread, handing a partial result to the
 * listener after each buffer of 16 kHz mono PCM.
 */
public class SpeechRecognizer {

	static {
		System.loadLibrary("pocketsphinx_jni");
	}

	private static final int SAMPLE_RATE = 16000;
	// 100 ms of audio per buffer
	private static final int BUFFER_SIZE = SAMPLE_RATE / 10;

	private final Decoder decoder;
	private Thread recognizerThread;
	private RecognitionListener listener;

	private SpeechRecognizer(Config config) {
		decoder = new Decoder(config);
	}

	/**
	 * The acoustic model comes from the "okphone.hmm" setting; the wake-word dictionary and
	 * language model are the app's assets, copied to its files.
	 */
	public static SpeechRecognizer createNGramRecognizer(Activity context) {
		Config config = Decoder.defaultConfig();
		config.setString("-hmm", System.getProperty("okphone.hmm", "/usr/share/pocketsphinx/model/en-us/en-us"));
		config.setString("-dict", copyAsset(context, "okphone.dic"));
		config.setString("-lm", copyAsset(context, "okphone.lm"));
		return new SpeechRecognizer(config);
	}

	private static String copyAsset(Activity context, String name) {
		File file = new File(context.getFilesDir(), name);
		try {
			InputStream in = context.getAssets().open(name);
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0)
				out.write(buffer, 0, n);
			out.close();
			in.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return file.getPath();
	}

	public void startRecognition(RecognitionListener _listener) {
		if (recognizerThread != null)
			return;
		listener = _listener;
		decoder.startUtt(null);
		recognizerThread = new RecognizerThread();
		recognizerThread.start();
	}

	public boolean isActive() {
		return recognizerThread != null;
	}

	/**
	 * Ends the utterance and hands its result to the listener.
	 */
	public void stop() {
		if (stopThread())
			listener.onResult(new SpeechResult(decoder));
	}

	/**
	 * Ends the utterance without a result.
	 */
	public void cancel() {
		stopThread();
	}

	private boolean stopThread() {
		if (recognizerThread == null)
			return false;
		recognizerThread.interrupt();
		try {
			recognizerThread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		recognizerThread = null;
		decoder.endUtt();
		return true;
	}

	private class RecognizerThread extends Thread {

		@Override
		public void run() {
			AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.VOICE_RECOGNITION, SAMPLE_RATE,
					AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, BUFFER_SIZE * 2);
			recorder.startRecording();
			short[] buffer = new short[BUFFER_SIZE];
			while (!interrupted()) {
				int nread = recorder.read(buffer, 0, buffer.length);
				if (nread > 0) {
					decoder.processRaw(buffer, nread, false, false);
					listener.onPartialResult(new SpeechResult(decoder));
				} else {
					// nothing from the microphone yet
					try {
						sleep(10);
					} catch (InterruptedException e) {
						break;
					}
				}
			}
			recorder.stop();
			recorder.release();
		}
	}
}
