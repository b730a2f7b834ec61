/*
 * Main screen that keeps the display on and starts CallDetectService when created. On each resume
 * it runs the installer if setup is not done, and otherwise creates or restarts a
 * VoiceInteraction. Opening the About or Login screen destroys the current interaction. On return,
 * onActivityResult drops the reference so the following onResume builds a new one. onStop only
 * stops the interaction, so a plain resume restarts the same object, and onDestroy destroys it.
 */
package kis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import kis.broadcast.recievers.CallDetectService;
import kis.broadcast.recievers.OKBroadcastReceiver;
import kis.install.installer;
import kis.sharedpreferences.SharedPreferenceManager;
import kis.voiceinteraction.VoiceInteraction;

public class OKPhone extends Activity {
	private PowerManager.WakeLock wakeLock;
	private SharedPreferenceManager SPM;
	/**
	 * Reset to false each time voice interaction starts.
	 */
	public boolean userIsOut = false;

	private VoiceInteraction VI = null;

	private OKBroadcastReceiver receiver;

	public OKPhone() {
		receiver = new OKBroadcastReceiver();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		Intent intent = new Intent (this, CallDetectService.class);
		startService(intent);
	}

	/**
	 * The setup flag is written only by LoginActivity's save button, so every resume runs the
	 * installer until that has happened.
	 */
	private void start_ok_phone() {
		SPM = new SharedPreferenceManager(this);
		boolean isGMailReady = SPM.getBoolean("IS_GMAIL_READY");

		if (!isGMailReady) {
			installer I = new installer(this);
			I.install();
		} else {
			userIsOut = false;
			// A null reference means either the first start or a return from a child screen, so a
			// fresh interaction is built. Otherwise the one stopped in onStop is restarted.
			if (VI == null)
				VI = new VoiceInteraction(this);
			else
				VI.start();
		}

	}

	public void startAboutActivity(View view) {
		if (VI != null)
			VI.destroy();
		Intent intent = new Intent(this, AboutActivity.class);
		startActivityForResult(intent, 0);
	}

	public void startLoginactivity(View view) {
		if (VI != null)
			VI.destroy();
		Intent intent = new Intent(this, LoginActivity.class);
		startActivityForResult(intent, 0);
	}

	public void showConfigureActivity() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Android calls this before onResume, so clearing the reference here makes onResume build
		// a new interaction rather than call start on the one destroyed before launching the child
		// screen.
		VI = null; 
		System.gc();
		Log.e("de vuelta del intent", "PASA");
	}

	@Override
	protected void onResume() {
		super.onResume();
		start_ok_phone();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.e("OKPhoneMain", "onPause");
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (VI != null)
			VI.stop();
		Log.e("OKPhoneMain", "onStop");
	};

	@Override
	protected void onDestroy() {
		if (VI != null)
			VI.destroy();
		super.onDestroy();
	}

	// Stops the current speech, removes its skip panel and listens again
	public void skip(View v) {
		// Needs VI to be set, which holds once onResume has started interaction. The clicked view
		// sits inside the panel, so its parent is what gets removed from MainRL.
		VI.YESI.stop();
		ViewGroup RL = (ViewGroup) findViewById(R.id.MainRL);
		View RYESi = (View) v.getParent();
		RL.removeView(RYESi);
		VI.listenC();
	}

}
