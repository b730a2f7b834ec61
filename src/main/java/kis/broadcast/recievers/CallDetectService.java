package kis.broadcast.recievers;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps a CallHelper listening for calls from the service's start to its destruction.
 */
public class CallDetectService extends Service {

	private CallHelper callHelper;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (callHelper == null) {
			callHelper = new CallHelper(this);
			callHelper.start();
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (callHelper != null)
			callHelper.stop();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
