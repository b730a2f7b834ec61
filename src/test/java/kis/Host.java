package kis;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.ContactsContract;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.android.internal.telephony.ISms;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import kis.activities.LoginActivity;
import kis.activities.OKPhone;
import kis.activities.R;
import kis.voiceinteraction.VoiceInteraction;

/**
 * The phone as the tests play it: saved settings, contacts, TTS engine and speech recognizer.
 * As a rule, it stops the launched OKPhone after each test, so that no microphone thread outlives it.
 */
public class Host extends ExternalResource {

	public static final String ACCOUNT = "ok@localhost";
	public static final String PASSWORD = "secret";

	public static void saveSettings(boolean askOnStart, boolean confirmMessage) {
		RuntimeEnvironment.getApplication().getSharedPreferences("OKPhone", Context.MODE_PRIVATE).edit()
				.putBoolean("IS_GMAIL_READY", true).putString("GMAIL_ACCOUNT", ACCOUNT)
				.putString("GMAIL_PASSWORD", PASSWORD).putBoolean("ASK_ON_START", askOnStart)
				.putBoolean("CONFIRM_MESSAGE", confirmMessage).commit();
	}

	private static ActivityController<OKPhone> launched;
	private static List<Runnable> connections;

	/**
	 * Launches OKPhone as the launcher does, with the phone's contacts; the TTS engine is not ready
	 * yet, and the app's connections (mail, chat) wait.
	 */
	public static ActivityController<OKPhone> launch() {
		connections = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(connections::add);
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		// the phone's SMS service, which SmsManager asks for its subscription (a null proxy, so uncached)
		TelephonyManager.disableServiceHandleCaching();
		ShadowServiceManager.addBinderService("isms", ISms.class, ReflectionHelpers.createNullProxy(ISms.class));
		// a quiet microphone: nothing to read until a test gives it sound
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				return 0;
			}
		});
		launched = Robolectric.buildActivity(OKPhone.class).setup();
		return launched;
	}

	/**
	 * Launches OKPhone and has the TTS engine report it is ready; online, the app's connections are
	 * then made, offline they never are.
	 */
	public static OKPhone start(boolean online) {
		OKPhone phone = launch().get();
		connect(online);
		return phone;
	}

	/** The TTS engine reports it is ready; online, the app's new connections are then made. */
	public static void connect(boolean online) {
		ttsReady();
		if (online)
			for (Runnable connection : connections)
				connection.run();
		connections.clear();
		idle();
	}

	/** LoginActivity as OKPhone started it: the user types the settings and saves them. */
	public static void saveInSettingsScreen(Intent started, String account, boolean askOnStart) {
		LoginActivity settings = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
		((EditText) settings.findViewById(R.id.etMail)).setText(account);
		((EditText) settings.findViewById(R.id.etPassword)).setText(PASSWORD);
		((CheckBox) settings.findViewById(R.id.askOnStart)).setChecked(askOnStart);
		settings.findViewById(R.id.BtnGuardarPreferencias).performClick();
		assertTrue(settings.isFinishing());
	}

	/** Back from the started screen: OKPhone gets its result and comes to the front again. */
	public static void backTo(ActivityController<OKPhone> controller, Intent started, boolean online) {
		shadowOf(controller.get()).receiveResult(started, Activity.RESULT_CANCELED, null);
		controller.restart().resume();
		connect(online);
	}

	public static OKPhone start() {
		return start(false);
	}

	/** The microphone: 16 kHz mono PCM from a WAV file, at about real pace; then silence (0). */
	static class Microphone implements ShadowAudioRecord.AudioRecordSource {
		private final short[] samples;
		private int position;

		Microphone(String wav) throws IOException {
			InputStream in = Host.class.getResourceAsStream(wav);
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

	/**
	 * Feeds the microphone while the main looper runs, until the app listens for a command with the
	 * platform recognizer or the audio ends.
	 */
	public static boolean hear(String wav) throws Exception {
		Microphone microphone = new Microphone(wav);
		ShadowAudioRecord.setSource(microphone);
		SpeechRecognizer before = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
		// after the audio, 100 more rounds to let the decoder finish; 3000 at most, if nothing reads it
		for (int after = 0, round = 0; after < 100 && round < 3000 && ShadowSpeechRecognizer.getLatestSpeechRecognizer() == before; after += microphone.done() ? 1 : 0, round++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
		return ShadowSpeechRecognizer.getLatestSpeechRecognizer() != before;
	}

	@Override
	protected void after() {
		if (launched != null)
			launched.pause().stop();
		launched = null;
		ShadowAudioRecord.clearSource();
	}

	public static void ttsReady() {
		shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		idle();
	}

	/** The platform recognizer hears the words; the app's answer waits in the main looper. */
	public static void hearResults(String words) {
		Bundle results = new Bundle();
		results.putStringArrayList("results_recognition", new ArrayList<String>(Arrays.asList(words)));
		shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
	}

	/** The platform recognizer hears the words, and the app answers. */
	public static void say(String words) {
		hearResults(words);
		idle();
	}

	public static VoiceInteraction vi(OKPhone phone) {
		return ReflectionHelpers.getField(phone, "VI");
	}

	public static List<String> spoken() {
		return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
	}

	public static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper's tasks one by one, waiting for other threads' ones, until the condition holds. */
	public static boolean runUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			if (shadowOf(Looper.getMainLooper()).isIdle())
				Thread.sleep(10);
			else
				shadowOf(Looper.getMainLooper()).runOneTask();
		}
		return condition.getAsBoolean();
	}

	/** The phone's contacts provider: Ana and Luis, each with a number and an address. */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			boolean phones = uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
			String[] columns = projection != null ? projection : new String[] {"display_name", "data1"};
			MatrixCursor cursor = new MatrixCursor(columns);
			cursor.addRow(row(columns, "Ana", phones ? "600111222" : "ana@localhost"));
			cursor.addRow(row(columns, "Luis", phones ? "600333444" : "luis@localhost"));
			return cursor;
		}

		private static Object[] row(String[] columns, String name, String data) {
			Object[] row = new Object[columns.length];
			for (int i = 0; i < columns.length; i++)
				row[i] = columns[i].equals("display_name") ? name : columns[i].equals("data1") ? data
						: columns[i].equals("contact_id") ? 1 : null;
			return row;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
