package kis.broadcast.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.Toast;

/**
 * Switches the audio to in-call mode with the speaker for outgoing calls, and back to normal when
 * the line goes idle.
 */
public class CallHelper {
	/** State listener for call states */
	private CallStateListener callStateListener;
	/** Broadcast receiver for the outgoing calls */
	private OutgoingReceiver outgoingReceiver;
	/** Telephony manager to register the listener */
	private TelephonyManager tm;
	private Context ctx;
	
	/**
	 * Constructor for the CallHelper class.
	 * @param context The context on which to perform the operations.
	 */
	public CallHelper(Context context) {
		ctx = context;
		callStateListener = new CallStateListener(ctx);
		outgoingReceiver = new OutgoingReceiver();
	}
	
	/**
	 * Begin listening for intenting actions
	 */
	public void start() {
		tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		tm.listen(callStateListener,PhoneStateListener.LISTEN_CALL_STATE);
		IntentFilter intentFilter = new IntentFilter(
				Intent.ACTION_NEW_OUTGOING_CALL);
		// Receiving the outgoing-call broadcast needs the PROCESS_OUTGOING_CALLS permission.
		ctx.registerReceiver(outgoingReceiver, intentFilter);
	}
	
	/**
	 * Stop listening for intents
	 */
	public void stop() {
		// Only valid after start(), because tm is set there. Also, unregisterReceiver throws
		// IllegalArgumentException for a receiver that is not registered.
		tm.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
		ctx.unregisterReceiver(outgoingReceiver);
	}
	
	/**
	 * Call state listener class.
	 */
	private class CallStateListener extends PhoneStateListener {

		private Context context;
		
		public CallStateListener(Context ctx){
			context = ctx;
		}
		
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			
			switch (state) {

			case TelephonyManager.CALL_STATE_OFFHOOK:
				
				// Nothing to do here, because the outgoing receiver has already set the audio for
				// outgoing calls.
				break;

			case TelephonyManager.CALL_STATE_RINGING:
				Toast.makeText(ctx, "Incoming: " + incomingNumber,
						Toast.LENGTH_LONG).show();
				break;
			// The listener also receives the current state right after listen(), so this reset
			// also runs once when start() is called.
			case TelephonyManager.CALL_STATE_IDLE:
				//When this state is achieved, we change the audio control
				AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
				audioManager.setMode(AudioManager.MODE_NORMAL);
				audioManager.setSpeakerphoneOn(false);
				break;

			}
		}
	}
	
	/**
	 * Broadcast receiver class for outgoing calls.
	 */
	public class OutgoingReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String num = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
			Toast.makeText(ctx, "Outgoing: " + num, Toast.LENGTH_LONG).show();
			
			//Switch to in-call audio and use the speaker unless a wired headset is plugged in.
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			audioManager.setMode(AudioManager.MODE_IN_CALL); 
			if(!audioManager.isWiredHeadsetOn())
				audioManager.setSpeakerphoneOn(true);
		}
	}
}
