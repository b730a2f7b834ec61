/*
 * Robolectric tests that drive the phone with spoken phrases and check what it says back and what
 * it starts. Sent texts are read through the shadow SmsManager, started activities through the
 * activity's shadow, and the speaker state through the AudioManager. Each test saves settings,
 * starts the activity and speaks its phrases one at a time, checking the latest spoken reply after
 * each step. The last test checks DLdist costs directly.
 */
package kis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.provider.MediaStore;
import android.telephony.SmsManager;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;

import kis.activities.OKPhone;
import kis.activities.R;
import kis.utils.DLdist;
import kis.voiceinteraction.VoiceInteraction;

/** SMS, call, maps, music and commands, with ASK_ON_START so the question comes at once. */
@RunWith(RobolectricTestRunner.class)
public class ActionsTest {

	@Rule
	public final Host host = new Host();

	/**
	 * Looks only at the most recent spoken phrase, trimmed, so earlier prompts in the same test do
	 * not count.
	 */
	private static void assertSaid(String expected) {
		assertEquals(expected, Host.spoken().get(Host.spoken().size() - 1).trim());
	}

	/**
	 * The shadow SmsManager outlives a single test, so its last sent message is cleared first;
	 * lastSms then returns null until the app sends something.
	 */
	@Before
	public void noSmsYet() {
		shadowOf(SmsManager.getDefault()).clearLastSentMultipartTextMessageParams();
	}

	private static ShadowSmsManager.TextMultipartParams lastSms() {
		return shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
	}

	@Test
	public void smsAsksAgainOnNoAndSendsTheConfirmedText() {
		Host.saveSettings(true, true);
		OKPhone phone = Host.start();
		Host.say("envía un mensaje");
		assertSaid(Host.text(R.string.requestReciever));
		Host.say("Anna");
		// The misheard name is answered with the matching contact's spelling, so the confirmation
		// uses the contact's own name.
		assertSaid(Host.text(R.string.confirmReciever) + " Ana");
		Host.say("no");
		// A no answer goes back to asking for the receiver rather than dropping the action.
		assertSaid(Host.text(R.string.requestReciever));
		Host.say("Ana");
		Host.say("sí");
		assertSaid(Host.text(R.string.requestMessage));
		Host.say("hola Ana");
		assertSaid(Host.text(R.string.confirmMessage) + " hola Ana");
		// Nothing is sent until the text itself is confirmed.
		assertNull(lastSms());
		Host.say("sí");

		assertEquals("600111222", lastSms().getDestinationAddress());
		assertEquals(List.of("hola Ana"), lastSms().getParts());
		assertTrue(Host.spoken().contains(Host.text(R.string.actionDoneSMS) + " Ana"));
		// After sending, the interaction goes back to listening.
		assertEquals(VoiceInteraction.PhaseC.LISTENING, Host.vi(phone).phaseC);
	}

	@Test
	public void smsShortcutWithoutConfirmingTheText() {
		// With false as the second setting, the text goes out as soon as it is spoken, with no
		// confirmation step between.
		Host.saveSettings(true, false);
		Host.start();
		Host.say("mensaje para Ana");
		assertSaid(Host.text(R.string.confirmReciever) + " Ana");
		Host.say("sí");
		// longer than one SMS, so it goes in two parts
		String late = "llego tarde, ".repeat(13) + "lo siento";
		Host.say(late);
		assertEquals(2, lastSms().getParts().size());
		// Joining the parts gives back the whole text, so the split loses nothing.
		assertEquals(late, String.join("", lastSms().getParts()));
		assertEquals("600111222", lastSms().getDestinationAddress());
	}

	@Test
	public void callAsksAgainForAnUnknownNameAndCallsOnSpeaker() {
		Host.saveSettings(true, true);
		OKPhone phone = Host.start();
		Host.say("llamar");
		Host.say("Pepe");
		// An unknown name is reported and the question stays open, so the next name answers it.
		assertSaid(Host.text(R.string.cantFindContact));
		Host.say("Luis");

		Intent call = shadowOf(phone).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:600333444", call.getDataString());
		// The call is placed with the speakerphone turned on.
		assertTrue(((AudioManager) phone.getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn());
	}

	@Test
	public void callShortcut() {
		Host.saveSettings(true, true);
		OKPhone phone = Host.start();
		Host.say("llama a Luis");
		// One phrase carrying the name skips both the prompt and the confirmation.
		assertEquals("tel:600333444", shadowOf(phone).getNextStartedActivity().getDataString());
	}

	@Test
	public void mapsShowThePlace() {
		Host.saveSettings(true, true);
		OKPhone phone = Host.start();
		Host.say("abre el mapa");
		assertSaid(Host.text(R.string.requestAdress));
		Host.say("Madrid");
		Intent map = shadowOf(phone).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		// The spoken place becomes the query of a geo URI centred on 0,0.
		assertEquals("geo:0,0?q=Madrid", map.getDataString());
	}

	@Test
	public void mapsShortcut() {
		Host.saveSettings(true, true);
		OKPhone phone = Host.start();
		// as the recognizer writes it, capitalised
		Host.say("Mapa de Sevilla");
		// The capitalised keyword still matches, and the rest of the phrase is taken as the place.
		assertEquals("geo:0,0?q=Sevilla", shadowOf(phone).getNextStartedActivity().getDataString());
	}

	@Test
	public void musicPlaysTheArtistInTheAppThatHandlesIt() {
		Host.saveSettings(true, true);
		OKPhone phone = Host.start();
		ResolveInfo player = new ResolveInfo();
		player.activityInfo = new ActivityInfo();
		player.activityInfo.packageName = "player";
		player.activityInfo.name = "player.Play";
		// Registers an activity that resolves the play-from-search intent, so the app finds a
		// player to start.
		shadowOf(phone.getPackageManager()).addResolveInfoForIntent(
				new Intent(MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH), player);
		Host.say("pon música");
		assertSaid(Host.text(R.string.requestMedia));
		Host.say("Queen");
		Intent play = shadowOf(phone).getNextStartedActivity();
		assertEquals(MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH, play.getAction());
		assertEquals("Queen", play.getStringExtra(MediaStore.EXTRA_MEDIA_ARTIST));
	}

	@Test
	public void musicWithoutAnAppStartsNothing() {
		Host.saveSettings(true, true);
		OKPhone phone = Host.start();
		Host.say("música de Queen");
		// With no app to resolve the intent, the action still reports done but starts no activity.
		assertSaid(Host.text(R.string.actionDone));
		assertNull(shadowOf(phone).getNextStartedActivity());
	}

	@Test
	public void cancelDropsTheActionAndTheNextRequestStartsAfresh() throws Exception {
		Host.saveSettings(false, true);
		OKPhone phone = Host.start();
		// With false as the first setting, the wake word is heard before a request is taken.
		assertTrue(Host.hear("/kis/okay_phone.wav"));
		Host.idle();
		Host.say("envía un mensaje");
		Host.say("cancelar");
		assertSaid(Host.text(R.string.actionCancel));
		assertEquals(VoiceInteraction.PhaseC.LISTENING, Host.vi(phone).phaseC);

		// After the cancel, a bare name is no longer read as a receiver, so it is not understood.
		assertTrue(Host.hear("/kis/okay_phone.wav"));
		Host.idle();
		Host.say("Ana");
		assertSaid(Host.text(R.string.iDontKnowWhatToDo));
	}

	@Test
	public void aReplyWithoutAShortcutIsNotUnderstood() {
		Host.saveSettings(true, true);
		Host.start();
		Host.say("responder");
		assertSaid(Host.text(R.string.iDontKnowWhatToDo));
	}

	@Test
	public void closeIsACommandOnlyAsTheWholeUtterance() {
		Host.saveSettings(true, true);
		OKPhone phone = Host.start();
		// A phrase that begins with close but goes on is read as the maps request; only the bare
		// word is the command that finishes the activity.
		Host.say("cierra el mapa");
		assertFalse(phone.isFinishing());
		assertSaid(Host.text(R.string.requestAdress));
		Host.say("cierra");
		assertTrue(phone.isFinishing());
	}

	@Test
	public void contactNamesMatchWithinTheWeightedDistance() {
		// Costs are delete 3, insert 2, replace 4, swap 4: anna to ana is one delete (3), ana to
		// anna one insert (2), ana to ane one replace (4), and luis to lusi one swap (4), below a
		// delete plus an insert (5) or two replaces (8).
		DLdist distance = new DLdist(3, 2, 4, 4);
		assertEquals(3, distance.execute("anna", "ana"));
		assertEquals(2, distance.execute("ana", "anna"));
		assertEquals(4, distance.execute("ana", "ane"));
		assertEquals(4, distance.execute("luis", "lusi"));
	}
}
