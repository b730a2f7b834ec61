package kis.broadcast.recievers;

import android.content.BroadcastReceiver;

/**
 * OKPhone only creates this receiver; it registers it for nothing.
 */
public class OKBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(android.content.Context context, android.content.Intent intent) {
	}
}
