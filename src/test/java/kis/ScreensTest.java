/*
 * Tests the settings screen on first run and from the settings button, the about screen, and the
 * call-audio service. Launch is used without ttsReady when the flow under test comes before speech
 * is ready. backTo then returns the activity's result, brings OKPhone back and connects offline.
 * Settings are read straight from the "OKPhone" shared preferences file that Host writes.
 */
package kis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import kis.activities.AboutActivity;
import kis.activities.LoginActivity;
import kis.activities.OKPhone;
import kis.activities.R;
import kis.broadcast.recievers.CallDetectService;

/** Settings screen, about screen, call audio. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Rule
	public final Host host = new Host();

	@Test
	public void aFirstRunSavesTheSettingsAndStartsTheVoiceLoop() {
		// No settings are saved, so the launch opens the settings screen; pausing and stopping
		// OKPhone plays it being covered by that screen.
		ActivityController<OKPhone> controller = Host.launch();
		Intent started = shadowOf(controller.get()).getNextStartedActivity();
		controller.pause().stop();
		// Only the account, the password and askOnStart are filled in; the confirm-message box is
		// left as the screen shows it.
		Host.saveInSettingsScreen(started, Host.ACCOUNT, true);

		SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("OKPhone", Context.MODE_PRIVATE);
		assertTrue(saved.getBoolean("IS_GMAIL_READY", false));
		assertEquals(Host.ACCOUNT, saved.getString("GMAIL_ACCOUNT", ""));
		assertEquals(Host.PASSWORD, saved.getString("GMAIL_PASSWORD", ""));
		assertTrue(saved.getBoolean("ASK_ON_START", false));
		// The default passed here is true, so a false result proves the screen saved an unchecked
		// confirm-message box.
		assertFalse(saved.getBoolean("CONFIRM_MESSAGE", true));

		Host.backTo(controller, started, false);
		// askOnStart was saved as true, so coming back with speech ready makes the app ask what to
		// do.
		assertTrue(Host.spoken().contains(Host.text(R.string.whatDoYouWantToDo)));
	}

	@Test
	public void theSettingsButtonShowsTheSavedSettingsAndRestartsWithTheNewOnes() {
		Host.saveSettings(true, true);
		ActivityController<OKPhone> controller = Host.launch();
		Host.ttsReady();
		ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		// Opening settings shuts down the TTS engine before the settings screen is started.
		controller.get().findViewById(R.id.imageButtonSettings).performClick();
		assertTrue(speech.isShutdown());
		Intent started = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
		controller.pause().stop();

		LoginActivity shown = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
		assertEquals(Host.ACCOUNT, ((EditText) shown.findViewById(R.id.etMail)).getText().toString());
		assertEquals(Host.PASSWORD, ((EditText) shown.findViewById(R.id.etPassword)).getText().toString());
		assertTrue(((CheckBox) shown.findViewById(R.id.confirmMessage)).isChecked());
		assertTrue(((CheckBox) shown.findViewById(R.id.askOnStart)).isChecked());
		// The confirm-message box is not touched, so it stays checked; askOnStart becomes false.
		Host.saveInSettingsScreen(started, "otra@localhost", false);

		Host.backTo(controller, started, false);
		// After coming back, the voice loop reads the new account, and with askOnStart off the
		// feedback shows the hello text.
		assertEquals("otra@localhost", Host.vi(controller.get()).SPM.getGmailAccount());
		assertEquals(Host.text(R.string.hello_phone),
				((TextView) controller.get().findViewById(R.id.text_fb)).getText().toString());
	}

	@Test
	public void theAboutButtonOpensTheAboutScreen() {
		Host.saveSettings(false, true);
		OKPhone phone = Host.start();
		phone.findViewById(R.id.imageButtonAbout).performClick();
		assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isShutdown());
		Intent started = shadowOf(phone).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), started.getComponent().getClassName());

		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started).setup().get();
		// The about screen's content view has a single TextView as its first child, holding the
		// app name.
		TextView content = (TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(Host.text(R.string.app_name), content.getText().toString());
	}

	@Test
	public void callAudioFollowsTheCallStateWhileTheServiceRuns() {
		OKPhone phone = Host.launch().get();
		// Launching OKPhone starts CallDetectService; the service is built from that same intent
		// and given one start command.
		Intent service = shadowOf(phone).getNextStartedService();
		assertEquals(CallDetectService.class.getName(), service.getComponent().getClassName());
		ServiceController<CallDetectService> detect = Robolectric.buildService(CallDetectService.class, service)
				.create().startCommand(0, 1);
		Context app = RuntimeEnvironment.getApplication();
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		Intent outgoing = new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "600111222");

		// Broadcasts are handled through the main looper, so each one is followed by an idle
		// before the audio checks.
		app.sendBroadcast(outgoing);
		Host.idle();
		assertEquals(AudioManager.MODE_IN_CALL, audio.getMode());
		assertTrue(audio.isSpeakerphoneOn());

		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// The shadow reports the call-state change to listeners at once, so no idle is needed
		// before these checks.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
		assertFalse(audio.isSpeakerphoneOn());

		// With a wired headset, an outgoing call still enters call mode but leaves the speaker
		// off.
		audio.setWiredHeadsetOn(true);
		app.sendBroadcast(outgoing);
		Host.idle();
		assertEquals(AudioManager.MODE_IN_CALL, audio.getMode());
		assertFalse(audio.isSpeakerphoneOn());

		// A ringing call only shows a toast with the number; the mode set by the outgoing call
		// stays.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "600333444");
		assertEquals("Incoming: 600333444", ShadowToast.getTextOfLatestToast());

		// Once the service is destroyed, an idle call state no longer resets the audio mode, so
		// call mode remains.
		detect.destroy();
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		assertEquals(AudioManager.MODE_IN_CALL, audio.getMode());
	}
}
