package kis.camera;

import android.hardware.Camera;
import android.os.Environment;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import kis.activities.R;
import kis.voiceinteraction.VoiceInteraction;
import kis.voiceinteraction.actions.VActionsManager;

/**
 * Opens camera 0 (back) or 1 (front) with its preview in the camera panel, and saves the picture
 * it takes as a JPEG file in the pictures folder.
 */
public class OKCamera implements SurfaceHolder.Callback, Camera.PictureCallback {

	private VoiceInteraction VI;
	private Camera camera;

	public OKCamera(VoiceInteraction _VI, int cameraId) {
		VI = _VI;
		camera = Camera.open(cameraId);
		SurfaceView preview = new SurfaceView(VI.context);
		((RelativeLayout) VI.context.findViewById(R.id.skipCameraRL)).addView(preview);
		preview.getHolder().addCallback(this);
	}

	public void takePicture() {
		camera.takePicture(null, null, this);
	}

	/**
	 * Once saved, the camera is released and listening resumes as after any speech.
	 */
	@Override
	public void onPictureTaken(byte[] data, Camera cam) {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		File picture = new File(dir, "OKPhone_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(picture);
			out.write(data);
			out.close();
		} catch (IOException e) {
			Log.e("OKCamera", "onPictureTaken", e);
		}
		release();
		VI.VAM.mode = VActionsManager.Mode.WAITING;
		VI.spoken();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			Log.e("OKCamera", "surfaceCreated", e);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		release();
	}

	/**
	 * Once, after the picture or when the panel's surface goes, whichever comes first.
	 */
	private void release() {
		if (camera != null)
			camera.release();
		camera = null;
	}
}
