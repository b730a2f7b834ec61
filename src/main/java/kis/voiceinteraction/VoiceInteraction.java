/*
 * Central voice hub for the OKPhone activity. The constructor builds the speaker, one-shot
 * recognizer, continuous recognizer, visualizer, layout, chat, mail and action managers, and hands
 * each of them this object as a back reference. Recognized text enters through spoken(ArrayList)
 * and goes to the action manager. The no-argument spoken() then decides, on the UI thread, whether
 * to finish, listen again, run the pending action or return to continuous listening. phaseC tracks
 * the continuous recognizer, and phase records a quit or back request.
 */
package kis.voiceinteraction;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.view.Display;

import java.util.ArrayList;
import java.util.Vector;

import kis.activities.OKPhone;
import kis.activities.R;
import kis.apps.chat.VChatManager;
import kis.apps.gmail.GMailReader;
import kis.layout.OKLayoutManager;
import kis.sharedpreferences.OKSharedPreferenceManager;
import kis.sharedpreferences.SharedPreferenceManager;
import kis.utils.helper;
import kis.voiceinteraction.actions.VActionsManager;
import kis.voiceinteraction.visualizer.Visualizer;

public class VoiceInteraction {

	protected enum Phase {ACTIVE, QUIT, IGNORE, BACK}
	public enum PhaseC {LISTENING, STOPED, SHUTDOWN}
	/**
	 * Set by quit() and backToMain(); spoken() checks it for QUIT.
	 */
	protected Phase phase = Phase.ACTIVE;

	/**
	 * Starts as null, so the first listenC() call passes its LISTENING check.
	 */
	public PhaseC phaseC;

	public String provMess;

	public Activity context;
	public OKSharedPreferenceManager SPM;
	public TTSpeaker YESI;
	public SRecognizer GR;
	ContinuousRecognizer CRM;
	Visualizer VSL;
	public OKLayoutManager LM;
	public VChatManager VCM;
	public GMailReader GMR;
	public VActionsManager VAM;

	public VoiceInteraction(OKPhone _context){
		context = _context;
		SPM = new OKSharedPreferenceManager(context);
		YESI = new TTSpeaker(this);
		GR = new SRecognizer(this);
		CRM = new ContinuousRecognizer(this);
		VSL = new Visualizer(this);
		LM = new OKLayoutManager(this);
		VCM = new VChatManager(this);
		GMR = new GMailReader(this);
		VAM = new VActionsManager(this);
	}

	public void speakAdd(String m, long silence){
		YESI.speakAdd(m, silence);
	}

	public void speak(String m){
		YESI.speak(m);
	}

	public void listen(){
		GR.startListening();
	}

	public void shutdown(){
		stop();
		YESI.stop();
	}

	public void stop(){
		stopCR();	
		stopGR();
	}

	/**
	 * The guard keeps repeated calls from restarting the continuous recognizer while it is already
	 * running.
	 */
	public void listenC(){
		if(phaseC != PhaseC.LISTENING){
			LM.displayFeedBack(R.drawable.s_ok_ic_waiting, R.string.hello_phone);
			CRM.start();
			phaseC = PhaseC.LISTENING;
		}
	}

	public void stopGR(){
		GR.stopListening();
	}

	public void stopCR(){
		CRM.stop();
		phaseC = PhaseC.STOPED;
	}

	/**
	 * Modes START_ACTION or ACTIVE ask for one more utterance, and DO_ACTION or HAS_TO_DO_MORE run
	 * the action. The mode is read again after doAction(). Continuous listening resumes only if
	 * the action left no further step, nothing is queued to speak and the user has not left the
	 * app.
	 */
	public void spoken(){
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Log.e("modeeeee", VAM.mode.toString());
				if(phase == Phase.QUIT)
					context.finish();
				else if(VAM.mode == VActionsManager.Mode.START_ACTION || VAM.mode == VActionsManager.Mode.ACTIVE)
					listen();
				else{
					if(VAM.mode == VActionsManager.Mode.DO_ACTION || VAM.mode == VActionsManager.Mode.HAS_TO_DO_MORE)
						VAM.doAction();

					if(!(VAM.mode == VActionsManager.Mode.HAS_TO_DO_MORE) && !YESI.hasQueue() && !isUserOut()){
						LM.clean();
						listenC();
					}
				}
			}
		});
	}


	/**
	 * Only the top match is used; an empty list throws IndexOutOfBoundsException.
	 */
	public void spoken(ArrayList<String> matches) {

		tostar(matches.get(0));

		VSL.stop();
		VAM.pass(matches.get(0));

	}

	public void tostar(String message) {
		helper.tostar(context, message);
	}

	public void destroy() {
		YESI.destroy();
		GR.destroy();
		CRM.destroy();
		VAM.destroy();
		VSL.destroy();
		LM.destroy();
		VCM.destroy();
	}

	public void SRError(){
		stop();
		YESI.speak(R.string.iDontRecognizeAnything);
	}

	/**
	 * Every phrase but the last is queued with d, and the last goes through speak(String). For
	 * example, three phrases give two speakAdd calls and then one speak; an empty vector speaks
	 * nothing.
	 */
	public void speak(Vector<String> frases, long d) {
		for (int i = 0; i < frases.size(); i++) {
			if(i<frases.size()-1)
				speakAdd(frases.get(i), d);
			else
				speak(frases.get(i));
		}
	}

	/**
	 * The phase changes after the farewell is queued, so the next spoken() call sees QUIT and
	 * finishes the activity.
	 */
	public void quit() {
		speak("cerrando okey f\u00f3n");
		phase = Phase.QUIT;
	}

	public void backToMain(){
		speak("cerrando chat");
		phase = Phase.BACK;
	}

	public void shutDownC() {
		phaseC = PhaseC.SHUTDOWN;
		CRM.shutDown();
	}
	/**
	 * Uses Display.getSize on API 13 and newer, and the older getWidth below that.
	 */
	@SuppressLint("NewApi")
	public int getScreenWidth(){
		int screenwidth;

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2){
			Display display = context.getWindowManager().getDefaultDisplay();  
			Point size = new Point();
			display.getSize(size);  
			screenwidth = size.x;
		}else{
			Display display = context.getWindowManager().getDefaultDisplay(); 
			screenwidth = display.getWidth();
		}

		return screenwidth;
	}

	public boolean isUserOut() {
		return ((OKPhone)context).userIsOut;
	}

	/**
	 * Flags the activity before another app takes over and stops both recognizers; the flag also
	 * keeps spoken() from resuming continuous listening.
	 */
	public void userIsOut() {
		((OKPhone)context).userIsOut = true;
		stop();		
	}

	/**
	 * With ASK_ON_START set, listening stops and the action manager prompts the user; otherwise
	 * continuous listening begins.
	 */
	public void start() {
		boolean askOnStart = new SharedPreferenceManager(context).getBoolean("ASK_ON_START");
		if(askOnStart){
			stop();
			VAM.whatDoYouWantToDo();
		}else
			listenC();
	}
}
