/*
 * Tests the wake word, asking on start, and the listening bars. Each test launches offline with
 * saved settings and plays either a recording or platform recognizer callbacks. It then checks the
 * phases and mode of the voice loop, reached through Host.vi.
 */
package kis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.util.ReflectionHelpers;

import kis.activities.OKPhone;
import kis.activities.R;
import kis.voiceinteraction.VoiceInteraction;
import kis.voiceinteraction.actions.VActionsManager;

/** Wake word and listening bars. */
@RunWith(RobolectricTestRunner.class)
public class WakeWordTest {

	@Rule
	public final Host host = new Host();

	@Test
	public void okayPhoneWakesTheAssistant() throws Exception {
		Host.saveSettings(false, true);
		OKPhone phone = Host.start();
		VoiceInteraction vi = Host.vi(phone);

		// hear is true only once a new platform recognizer is made. The app then says its prompt,
		// the wake-word listener goes to SHUTDOWN, the actions manager awaits a start action, and
		// the feedback shows the general help.
		assertTrue(Host.hear("/kis/okay_phone.wav"));
		assertTrue(Host.spoken().contains(Host.text(R.string.whatDoYouWantToDo)));
		assertEquals(VoiceInteraction.PhaseC.SHUTDOWN, vi.phaseC);
		assertEquals(VActionsManager.Mode.START_ACTION, vi.VAM.mode);
		TextView feedback = (TextView) phone.findViewById(R.id.text_fb);
		assertEquals(Host.text(R.string.helpGeneral), feedback.getText().toString());
	}

	@Test
	public void speechWithoutTheWakeWordDoesNotWakeIt() throws Exception {
		Host.saveSettings(false, true);
		OKPhone phone = Host.start();
		// Speech without the wake word makes no new recognizer within hear's rounds, and the loop
		// keeps listening in WAITING mode.
		assertFalse(Host.hear("/kis/hello_there.wav"));
		assertEquals(VActionsManager.Mode.WAITING, Host.vi(phone).VAM.mode);
		assertEquals(VoiceInteraction.PhaseC.LISTENING, Host.vi(phone).phaseC);
	}

	@Test
	public void askOnStartAsksWithoutTheWakeWord() {
		Host.saveSettings(true, true);
		OKPhone phone = Host.start();
		// With askOnStart true, the prompt and a platform recognizer come right after the TTS
		// engine is ready, with no wake word.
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

		// The bars appear once the recognizer is ready for speech, with a single renderer
		// attached.
		shadowOf(recognizer).triggerOnReadyForSpeech(new Bundle());
		assertEquals(View.VISIBLE, bars.getVisibility());
		List<?> renderers = ReflectionHelpers.getField(bars, "mRenderers");
		assertEquals(1, renderers.size());

		shadowOf(bars).clearWasInvalidated();
		((android.speech.RecognitionListener) Host.vi(phone).GR.listener).onBufferReceived(new byte[] {10, 20, 30, 40, 50, 60, 70, 80});
		assertTrue(shadowOf(bars).wasInvalidated());

		// A no-match error hides the bars, empties the renderer list, and makes the app speak its
		// not-recognized message.
		shadowOf(recognizer).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
		assertEquals(View.INVISIBLE, bars.getVisibility());
		assertTrue(renderers.isEmpty());
		// the user is told, and listening starts again once that is spoken
		assertEquals(Host.text(R.string.iDontRecognizeAnything), Host.spoken().get(Host.spoken().size() - 1));
		Host.idle();
		// A new recognizer after the idle shows that listening restarted.
		assertNotSame(recognizer, ShadowSpeechRecognizer.getLatestSpeechRecognizer());
	}
}
