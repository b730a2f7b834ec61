/*
 * Tests what launch does with and without saved settings. Without settings, the settings screen
 * opens. With them, the voice loop waits for the TTS engine to report ready.
 */
package kis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kis.activities.LoginActivity;
import kis.activities.OKPhone;
import kis.activities.R;

/** The app starts; run it with mvn test -Dtest=StartTest. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Rule
	public final Host host = new Host();

	@Test
	public void firstRunOpensTheSettingsScreen() {
		OKPhone phone = Host.launch().get();
		// With nothing saved, the first launch opens the settings screen.
		Intent next = shadowOf(phone).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void withSettingsTheVoiceLoopStartsOnceSpeechIsReady() {
		Host.saveSettings(false, true);
		OKPhone phone = Host.launch().get();
		TextView feedback = (TextView) phone.findViewById(R.id.text_fb);
		// The feedback stays empty until the TTS engine reports ready, even with settings saved.
		assertEquals("", feedback.getText().toString());

		Host.ttsReady();
		assertEquals(Host.text(R.string.hello_phone), feedback.getText().toString());
		// With settings saved, the app does not open the settings screen.
		assertTrue(shadowOf(phone).getNextStartedActivity() == null);
	}
}
