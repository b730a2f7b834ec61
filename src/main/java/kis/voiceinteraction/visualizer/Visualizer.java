/*
 * Shows a bar-graph view in the voice-interaction activity and hides it again. start finds the
 * view by id, makes it visible and attaches one renderer whose paint uses the screen width; stop
 * and destroy clear renderers and hide it.
 */
package kis.voiceinteraction.visualizer;

import android.graphics.Paint;

import kis.activities.R;
import kis.voiceinteraction.VoiceInteraction;

public class Visualizer {
	public VisualizerView VSLView;
	private VoiceInteraction VI;

	public Visualizer(VoiceInteraction _VI){this.VI = _VI;}
	
	public void link(VisualizerView mVisualizerView) {
		VSLView=mVisualizerView;
	}

	public void start() {
		// findViewById returns null if the current layout lacks this id, and the next line would
		// then throw.
		VisualizerView mVisualizerView = (VisualizerView) VI.context.findViewById(R.id.visualizerView);
		link(mVisualizerView);
		VSLView.setVisibility(VSLView.VISIBLE);
		addBarGraphRenderers();
	}

	public void stop() {
		// Guards against stop running before start or link has set the view.
		if (VSLView != null) {
			VSLView.clearRenderers();
			VSLView.setVisibility(VSLView.INVISIBLE);
		}
	}
	
	private void addBarGraphRenderers() {
		Paint paint = new Paint();
		paint.setStrokeWidth(28f);
		paint.setAntiAlias(true);
		paint.setColor(VI.context.getResources().getColor(R.color.azulfuerte));
		int screenWidth =VI.getScreenWidth();
		OKBarGraphRenderer barGraphRendererTop = new OKBarGraphRenderer(4, paint,	false,screenWidth);				 
		VSLView.addRenderer(barGraphRendererTop);
	}

	public void destroy(){
		this.stop();
	}
}
