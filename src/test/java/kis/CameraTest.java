/*
 * Robolectric tests of the photo and selfie actions. openCamera speaks the request, takes the
 * preview view that was added to the camera panel and fires surfaceCreated on its fake holder,
 * then reads the camera object by reflection and checks that it is previewing. Each test then
 * checks which camera id was opened, the picture saved after the keyword, the release of the
 * camera and the return to listening. The last test shows that, after a cancel, the camera is only
 * released once the preview's surface is destroyed.
 */
package kis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.File;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import kis.activities.OKPhone;
import kis.activities.R;
import kis.voiceinteraction.VoiceInteraction;

/** Photo and selfie: the camera panel, the picture saved as a JPEG file, listening again. */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {

	@Rule
	public final Host host = new Host();

	/**
	 * Kept so a test can later fire surfaceDestroyed on the holder of this same view.
	 */
	private SurfaceView preview;

	/** Asks for the photo; the camera's preview shows once the panel's surface exists. */
	private Camera openCamera(OKPhone phone, String phrase) {
		Host.say(phrase);
		// The prompt appears in the spoken list with a trailing space, so the comparison adds one.
		assertTrue(Host.spoken().contains(Host.text(R.string.requestCameraKeyword) + " "));
		// The preview is the panel's first child.
		preview = (SurfaceView) ((ViewGroup) phone.findViewById(R.id.skipCameraRL)).getChildAt(0);
		SurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks())
			callback.surfaceCreated(holder);
		// The camera is a private field of the camera object held by the actions manager, so it is
		// read by reflection.
		Camera camera = ReflectionHelpers.getField(Host.vi(phone).VAM.Camera, "camera");
		assertTrue(shadowOf(camera).isPreviewing());
		return camera;
	}

	@Test
	public void takesAPictureAfterTheKeywordAndListensAgain() {
		Host.saveSettings(true, true);
		OKPhone phone = Host.start();
		Camera camera = openCamera(phone, "haz una foto");
		// 0 is the back camera.
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());

		// Speaking the keyword takes the picture; its callback saves the file, releases the camera
		// and resumes listening, as the checks below show.
		Host.say("patata");
		assertTrue(Host.spoken().contains(Host.text(R.string.actionDoneTakePicture) + " "));
		assertTrue(shadowOf(camera).isReleased());
		File[] pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
		// One file ending in .jpg is written to the pictures folder.
		assertEquals(1, pictures.length);
		assertTrue(pictures[0].getName().endsWith(".jpg"));
		// The camera panel is gone from the layout after the picture.
		assertNull(phone.findViewById(R.id.skipCameraRL));
		assertEquals(VoiceInteraction.PhaseC.LISTENING, Host.vi(phone).phaseC);
	}

	@Test
	public void aSelfieUsesTheFrontCamera() {
		Host.saveSettings(true, true);
		OKPhone phone = Host.start();
		Camera camera = openCamera(phone, "hazte un selfie");
		// 1 is the front camera.
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		Host.say("patata");
		assertTrue(Host.spoken().contains(Host.text(R.string.actionDoneTakeShelfie) + " "));
		assertTrue(shadowOf(camera).isReleased());
	}

	@Test
	public void aCancelledPhotoReleasesTheCameraWhenItsPanelGoes() {
		Host.saveSettings(true, true);
		OKPhone phone = Host.start();
		Camera camera = openCamera(phone, "saca una foto");
		Host.say("cancela");
		// After the cancel and a second of idle time the panel is gone, yet the camera is still
		// held.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(phone.findViewById(R.id.skipCameraRL));
		assertFalse(shadowOf(camera).isReleased());

		// the phone destroys the surface of the view that left the window
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
			callback.surfaceDestroyed(holder);
		// Destroying the surface is what releases the camera in this case.
		assertTrue(shadowOf(camera).isReleased());
	}
}
