package kis.voiceinteraction.visualizer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws the FFT magnitudes as vertical bars spread across the screen width, hanging from the top
 * or standing on the bottom of the view. divisions is how many bytes each bar stands for.
 */
public class OKBarGraphRenderer {

	private int mDivisions;
	private Paint mPaint;
	private boolean mTop;
	private int mScreenWidth;

	public OKBarGraphRenderer(int divisions, Paint paint, boolean top, int screenWidth) {
		mDivisions = divisions;
		mPaint = paint;
		mTop = top;
		mScreenWidth = screenWidth;
	}

	public void render(Canvas canvas, FFTData data, Rect rect) {
		int bars = data.bytes.length / mDivisions;
		for (int i = 0; i < bars; i++) {
			// each bar takes a real and an imaginary byte at the start of its division
			byte rfk = data.bytes[mDivisions * i];
			byte ifk = data.bytes[Math.min(mDivisions * i + 1, data.bytes.length - 1)];
			float magnitude = (rfk * rfk + ifk * ifk);
			int dbValue = magnitude > 0 ? (int) (10 * Math.log10(magnitude)) : 0;
			float x = mScreenWidth * i / (float) bars;
			if (mTop)
				canvas.drawLine(x, 0, x, dbValue * 2, mPaint);
			else
				canvas.drawLine(x, rect.height(), x, rect.height() - dbValue * 2, mPaint);
		}
	}
}
