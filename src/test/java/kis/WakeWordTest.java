package kis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.TextView;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.util.ReflectionHelpers;

import kis.activities.OKPhone;
import kis.activities.R;
import kis.voiceinteraction.VoiceInteraction;
import kis.voiceinteraction.actions.VActionsManager;

/** J4 wake word and J17 listening bars. */
@RunWith(RobolectricTestRunner.class)
public class WakeWordTest {

	@Rule
	public final Host host = new Host();

	/** The microphone: 16 kHz mono PCM from a WAV file, at about real pace; then silence (0). */
	static class Microphone implements ShadowAudioRecord.AudioRecordSource {
		private final short[] samples;
		private int position;

		Microphone(String wav) throws IOException {
			InputStream in = WakeWordTest.class.getResourceAsStream(wav);
			byte[] bytes = new DataInputStream(in).readAllBytes();
			samples = new short[(bytes.length - 44) / 2];
			for (int i = 0; i < samples.length; i++)
				samples[i] = (short) ((bytes[44 + 2 * i] & 0xff) | (bytes[45 + 2 * i] << 8));
		}

		@Override
		public synchronized int readInShortArray(short[] data, int offset, int size, boolean blocking) {
			int n = Math.min(size, samples.length - position);
			System.arraycopy(samples, position, data, offset, n);
			position += n;
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			return n;
		}

		synchronized boolean done() {
			return position == samples.length;
		}
	}

	/** Feeds the microphone while the main looper runs, until the question is asked or the audio ends. */
	static boolean hear(String wav) throws Exception {
		Microphone microphone = new Microphone(wav);
		ShadowAudioRecord.setSource(microphone);
		String question = Host.text(R.string.whatDoYouWantToDo);
		// after the audio, 100 more rounds to let the decoder finish
		for (int after = 0; after < 100 && !Host.spoken().contains(question); after += microphone.done() ? 1 : 0) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
		return Host.spoken().contains(question);
	}

	@Test
	public void okayPhoneWakesTheAssistant() throws Exception {
		Host.saveSettings(false, true);
		OKPhone phone = Host.start();
		VoiceInteraction vi = Host.vi(phone);

		assertTrue(hear("/kis/okay_phone.wav"));
		assertEquals(VoiceInteraction.PhaseC.SHUTDOWN, vi.phaseC);
		assertEquals(VActionsManager.Mode.START_ACTION, vi.VAM.mode);
		TextView feedback = (TextView) phone.findViewById(R.id.text_fb);
		assertEquals(Host.text(R.string.helpGeneral), feedback.getText().toString());
		Host.idle();
		assertNotNull(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
	}

	@Test
	public void speechWithoutTheWakeWordDoesNotWakeIt() throws Exception {
		Host.saveSettings(false, true);
		OKPhone phone = Host.start();
		assertFalse(hear("/kis/hello_there.wav"));
		assertEquals(VActionsManager.Mode.WAITING, Host.vi(phone).VAM.mode);
		assertEquals(VoiceInteraction.PhaseC.LISTENING, Host.vi(phone).phaseC);
	}

	@Test
	public void askOnStartAsksWithoutTheWakeWord() {
		Host.saveSettings(true, true);
		OKPhone phone = Host.start();
		assertTrue(Host.spoken().contains(Host.text(R.string.whatDoYouWantToDo)));
		assertEquals(VActionsManager.Mode.START_ACTION, Host.vi(phone).VAM.mode);
		assertNotNull(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
	}

	@Test
	public void barsShowWhileListeningAndAnErrorListensAgain() {
		Host.saveSettings(true, true);
		OKPhone phone = Host.start();
		SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
		View bars = phone.findViewById(R.id.visualizerView);
		assertEquals(View.INVISIBLE, bars.getVisibility());

		shadowOf(recognizer).triggerOnReadyForSpeech(new Bundle());
		assertEquals(View.VISIBLE, bars.getVisibility());
		List<?> renderers = ReflectionHelpers.getField(bars, "mRenderers");
		assertEquals(1, renderers.size());

		shadowOf(bars).clearWasInvalidated();
		((android.speech.RecognitionListener) Host.vi(phone).GR.listener).onBufferReceived(new byte[] {10, 20, 30, 40, 50, 60, 70, 80});
		assertTrue(shadowOf(bars).wasInvalidated());

		shadowOf(recognizer).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
		assertEquals(View.INVISIBLE, bars.getVisibility());
		assertTrue(renderers.isEmpty());
		assertNotSame(recognizer, ShadowSpeechRecognizer.getLatestSpeechRecognizer());
	}
}
