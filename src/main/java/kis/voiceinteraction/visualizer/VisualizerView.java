/*
 * Custom view that keeps the latest byte buffer and draws it with each added bar renderer.
 * updateVisualizerFFT wraps the new bytes and invalidates the view; onDraw then passes the full
 * view bounds to every renderer in the order they were added. Nothing is drawn before the first
 * update.
 */
package kis.voiceinteraction.visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * Shows the last audio buffer through its renderers; each update redraws the view.
 */
public class VisualizerView extends View {

	private FFTData mFFTData;
	private Rect mRect = new Rect();
	private ArrayList<OKBarGraphRenderer> mRenderers = new ArrayList<OKBarGraphRenderer>();

	public VisualizerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addRenderer(OKBarGraphRenderer renderer) {
		mRenderers.add(renderer);
	}

	public void clearRenderers() {
		mRenderers.clear();
	}

	public void updateVisualizerFFT(byte[] bytes) {
		mFFTData = new FFTData(bytes);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mFFTData == null)
			return;
		// The rectangle is reused across draws rather than allocated in each onDraw.
		mRect.set(0, 0, getWidth(), getHeight());
		for (OKBarGraphRenderer renderer : mRenderers)
			renderer.render(canvas, mFFTData, mRect);
	}
}
