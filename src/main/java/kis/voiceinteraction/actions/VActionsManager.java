/*
 * Routes recognized speech through a voice-driven action state machine. The continuous recognizer
 * feeds passC, which watches for "OKAY" followed within 2000 ms by "PHONE", then prompts the user
 * and sets mode to START_ACTION. Full utterances go to pass: CommandManager commands and shortcuts
 * are tried first, and otherwise the mode decides whether to create an Action from the language
 * processor, advance the current Action's phase, or send the text as a chat message. Each phase
 * stores the reply in the Action's message and has ActionFeedBackManager announce the next phase.
 * isDone then sets the mode, and doAction hands a copy of the action to ActionFactory.
 */
package kis.voiceinteraction.actions;

import android.os.Handler;
import android.util.Log;

import kis.activities.R;
import kis.apps.roster.GTalkRosterManager;
import kis.apps.roster.OKContact;
import kis.apps.roster.PhoneRosterManager;
import kis.camera.OKCamera;
import kis.feedback.ActionFeedBackManager;
import kis.sharedpreferences.SharedPreferenceManager;
import kis.utils.helper;
import kis.voiceinteraction.VoiceInteraction;
import kis.voiceinteraction.language.processing.OKLanguageProcessor;

public class VActionsManager extends Handler {

	/**
	 * In pass, only START_ACTION and ACTIVE feed the action logic and GTALK sends chat;
	 * HAS_TO_DO_MORE keeps isDone and doAction from changing the mode.
	 */
	public enum Mode {
		WAITING, START_ACTION, ACTIVE, DO_ACTION, GTALK, HAS_TO_DO_MORE

	};
	
	public Mode mode = Mode.WAITING;

	public Action lastAction;
	private Action currentAction;

	private ActionFactory actionFactory;
	private CommandManager commandManager;
	private ActionFeedBackManager AFM;
	private SharedPreferenceManager SPM;

	public PhoneRosterManager phoneRosterManager;
	public GTalkRosterManager gtalkRosterManager;

	/**
	 * These names must match the strings OKLanguageProcessor.getAction returns, because
	 * createAction uses valueOf, which throws IllegalArgumentException on any other name; NONE
	 * creates nothing.
	 */
	public enum Actions {
		SMS, CALL, START_GTALK, SEND_GTALK, SEND_GMAIL, READ_GMAIL, READ_NEXT_GMAIL, READ_PREV_GMAIL, TAKE_PICTURE, TAKE_SHELFIE, GMAPS,SEARCH_MEDIA,WIKI, NONE
	}

	/**
	 * Matched by name against Action.getCurrentPhase() through Phase.valueOf.
	 */
	public enum Phase {
		START, REQUEST_RECIEVER, CONFIRM_RECIEVER, REQUEST_SUBJECT, REQUEST_ADRESS, REQUEST_MESSAGE, CONFIRM_MESSAGE, CONFIRM, REQUEST_CAMERA_KEYWORD, REQUEST_TOPIC,REQUEST_MEDIA, DONE
	}

	public VActionsManager(VoiceInteraction _VI) {
		VI = _VI;
		actionFactory = new ActionFactory(VI);
		commandManager = new CommandManager(VI);

		// iniciamos el gestor de contactos
		phoneRosterManager = new PhoneRosterManager(VI.context);

		gtalkRosterManager = new GTalkRosterManager(VI);
		
		AFM = new ActionFeedBackManager(VI);
		SPM = new SharedPreferenceManager(VI.context);
	}

	/*
	 * Este metodo decide si el texto que se le pasa por parametro es un comando
	 * o una accion y corre el metodo correspondiente.
	 * 
	 * Cada accion es siempre una secuencia de pares pregunta-respuesta; la
	 * fase actual de la accion indica que dato esperamos recibir del usuario.
	 */
	public void pass(String message) {
		if (getCurrentAction() != null){
			Log.i("phase", getCurrentAction().getCurrentPhase());
		}
		// passShortCut runs only when passCommand returns false. In GTALK mode the message reaches
		// nextGTalk even when a command or shortcut matched, because the else-if tests only the
		// mode.
		if (!commandManager.passCommand(message) && !commandManager.passShortCut(message) && mode != Mode.GTALK) {
			switch (mode) {
			case START_ACTION:
				createAction(OKLanguageProcessor.getAction(message, VI.context));
				if (getCurrentAction() != null){
					Log.e("getCurrentAction","pasa");
					// The utterance that named the action is passed on as well; a phase with no
					// case below, such as START, just advances and announces the next prompt.
					nextPhase(message);
					mode=Mode.ACTIVE;
					// Checks right away in case advancing already reached DONE.
					isDone();
				} else {
					iDontKnowWhatToDo();
				}
				break;
			case ACTIVE:
				nextPhase(message);
				isDone();
				break;
			default:
				break;
			}
		} else if (mode == Mode.GTALK) {
			// in a chat session every message is sent as a chat message
			nextGTalk(message);
		}
	}
	
	public void iDontKnowWhatToDo() {
		VI.YESI.iDontKnowWhatToDo();
		mode = Mode.WAITING;
	}

	public void SRProblem() {
		this.VI.GR.stopListening();
		this.VI.YESI.iDontRecognizeAnything();
		mode = Mode.WAITING;
	}

	private void createAction(final String action) {
		Actions actionType = Actions.valueOf(action);
		switch (actionType) {
		case SMS:
			setCurrentAction(new ActionSendSMS());
			break;
		case CALL:
			setCurrentAction(new ActionSendCall());
			break;
		case START_GTALK:
			setCurrentAction(new ActionStartGTalk());
			break;
		case SEND_GTALK:
			setCurrentAction(new ActionSendGTalk());
			break;
		case SEND_GMAIL:
			setCurrentAction(new ActionSendGMail());
			break;
		case READ_GMAIL:
			setCurrentAction(new ActionReadGMail());
			break;
		case READ_NEXT_GMAIL:
			setCurrentAction(new ActionReadNextGMail());
			break;
		case READ_PREV_GMAIL:
			setCurrentAction(new ActionReadPrevGMail());
			break;
		case TAKE_PICTURE:
			setCurrentAction(new ActionCameraNormal());
			// TAKE_PICTURE passes 0 and TAKE_SHELFIE passes 1, and the value goes straight to the
			// OKCamera constructor.
			setCameraOn(0);
			break;
		case TAKE_SHELFIE:
			setCurrentAction(new ActionCameraShelfie());
			setCameraOn(1);
			break;
		case GMAPS:
			setCurrentAction(new ActionGMaps());
			break;
		case SEARCH_MEDIA:
			setCurrentAction(new ActionSearchMedia());
			break;		
		case WIKI:
			setCurrentAction(new ActionWiki());
			break;
		default:
			break;
		}
	}

	private void nextPhase(String message) {
		// Set false only when no contact matches, so the phase is not advanced and cantFindContact
		// speaks instead of the next prompt.
		boolean goNext = true;
		Phase phase = Phase.valueOf(getCurrentAction().getCurrentPhase());
		switch (phase) {
		case REQUEST_RECIEVER:
			OKContact reciever;
			if (getCurrentAction().getType() == "START_GTALK") {
				reciever = gtalkRosterManager.findReciever(message);

			} else {
				reciever = phoneRosterManager.findReciever(message,
						getCurrentAction());
			}

			if (reciever != null) {
				getCurrentAction().getMessage().setReciever(reciever);
			} else {
				goNext = false;
				cantFindContact();
			}
			break;

		case CONFIRM_RECIEVER:
			if (!OKLanguageProcessor.getConfirmation(message, VI.context)) {
				// Two steps back followed by the single next() in nextFeedBack leaves a net step
				// back of one, so the user hears the earlier request again instead of moving
				// forward.
				getCurrentAction().prev().prev();
			}
			break;

		case REQUEST_SUBJECT:
			getCurrentAction().getMessage().setExtra(message);
			break;
		case REQUEST_ADRESS:
			getCurrentAction().getMessage().setExtra(message);
			// HAS_TO_DO_MORE makes isDone and doAction leave the mode as it is after the action
			// runs.
			mode=Mode.HAS_TO_DO_MORE;
			break;
		case REQUEST_MESSAGE:
			getCurrentAction().getMessage().setMessage(message);
			// With the preference off, this extra next() plus the one in nextFeedBack skips the
			// CONFIRM_MESSAGE phase.
			if (!SPM.getBoolean("CONFIRM_MESSAGE")){
					getCurrentAction().next();
			}
			break;
		case CONFIRM_MESSAGE:
			if (!OKLanguageProcessor.getConfirmation(message, VI.context)) {
				getCurrentAction().prev().prev();
			}
			break;

		case CONFIRM:
			confirm(message);
			break;
		case REQUEST_CAMERA_KEYWORD:
			helper.tostar(this.VI.context, "pedir palabra");
			mode=Mode.HAS_TO_DO_MORE;
			break;
		case REQUEST_TOPIC:
			getCurrentAction().getMessage().setExtra(message);
			mode=Mode.HAS_TO_DO_MORE;
			break;
		case REQUEST_MEDIA:
			getCurrentAction().getMessage().setExtra(message);
			mode=Mode.HAS_TO_DO_MORE;
			break;
		default:
			break;
		}
		if (goNext)
			nextFeedBack();
	}

	private void setCameraOn(int camera) {
		VI.LM.addCameraSkip();
		Camera = new OKCamera(this.VI, camera);
	}

	private void cantFindContact() {
		// Resets the phase so the next utterance is tried as a contact name again.
		getCurrentAction().setCurrentPhase("REQUEST_RECIEVER");
		VI.YESI.speak(R.string.cantFindContact);
	}

	public void nextFeedBack() {
		// next() advances the action, and the phase it returns is handed to the feedback manager,
		// which prompts for it.
		AFM.pass(getCurrentAction().next());
	}

	private void confirm(String message) {

	}

	private void nextGTalk(String message) {
		Log.i("GTALK", "SEND_GTALK");
		// Each chat line replaces currentAction with a fresh SEND_GTALK action and runs it at
		// once, with no phases.
		createAction("SEND_GTALK");
		getCurrentAction().getMessage().setMessage(message);
		actionFactory.doAction(getCurrentAction());
	}

	public OKCamera Camera;
	private VoiceInteraction VI;

	public void isDone() {
		Phase phase = Phase.valueOf(getCurrentAction().getCurrentPhase());
		if (phase == Phase.DONE) {
			// START_GTALK runs as soon as it is DONE and switches to GTALK mode; other actions
			// wait in DO_ACTION until doAction is called.
			if (!(getCurrentAction().getType() == "START_GTALK")) {
				if(mode != Mode.HAS_TO_DO_MORE) mode = Mode.DO_ACTION;
			}

			else {
				mode = Mode.GTALK;
				actionFactory.doAction(getCurrentAction());
			}
		}

	}

	public void doAction() {
		// The copy is taken before currentAction is cleared, so ActionFactory works on its own
		// instance while a new action can start.
		Action action=getCurrentAction().copy();
		setCurrentAction(null);
		actionFactory.doAction(action);
		if(mode != Mode.HAS_TO_DO_MORE) mode = Mode.WAITING;
	}

	/*
	 * El pase del reconocedor continuo llega aqui.
	 * 
	 * Detecta la secuencia "OKAY" seguida de "PHONE" para activar la escucha.
	 */

	private long lastFiveWordsTime;

	private int crWordsCounter;
	private long ok_time;
	private long phone_time;

	private String partialHyp = "";

	private int hypEstabilityCounter = 0;

	public void passC(String hyp, int score) {
		// time of the "5th" recognized word
		crWordsCounter++;
		if (crWordsCounter % 5 == 0) {
			lastFiveWordsTime = System.currentTimeMillis();
		}
		// HypEstability counts the number of times that continuous voice
		// recognizer has return the same HYPothesis
		if (partialHyp.equals(hyp)) {
			hypEstabilityCounter++;
		} else {
			hypEstabilityCounter = 0;
		}
		Log.i("crWordsCounter", "crWordsCounter -> " + crWordsCounter);
		// we only check done words when the estability is 2 or we have just
		// recognized less than 3 words
		if (hypEstabilityCounter == 2 || crWordsCounter < 3) {
			/**
			 * ultima palabra dicha; con esto vemos si es "phone" u "ok"
			 * como final
			 */
			String lastWord = " " + hyp;
			lastWord = lastWord.substring(lastWord.lastIndexOf(" ") + 1);
			Log.i("lastWord", lastWord);
			if (lastWord.equals("OKAY")) {
				ok_time = System.currentTimeMillis();
			} else {
				if (lastWord.equals("PHONE")) {
					phone_time = System.currentTimeMillis();
				}
			}
		}
		/*
		 * check if the comand is "ok phone" and the time less than 2000 ms and
		 * we have not a null start time
		 */
		if (phone_time > ok_time && ok_time > 0 && phone_time > 0
				&& phone_time - ok_time < 2000) {
			Log.e("lastWord", "OKAY -> " + ok_time + "phone -> " + phone_time);
			/* restart speech recognizers */
			partialHyp = "";
			crWordsCounter = 0;
			// Zeroing both times stops the same pair from triggering again on the next hypothesis.
			ok_time = phone_time = 0;
			this.VI.shutDownC();
			// In a chat session the app listens straight away instead of asking what to do.
			if(mode != Mode.GTALK) {
				whatDoYouWantToDo();
			} else {
				this.VI.listen();
			}
		} else {
			// add the recognized words to the partial hyp for the next step
			partialHyp = hyp;
		}
		Log.i("PARTIAL_HYP", partialHyp);

	}

	/**
	 * START_ACTION makes the next pass treat the utterance as the name of an action.
	 */
	public void whatDoYouWantToDo() {
		VI.YESI.speak(R.string.whatDoYouWantToDo);
		VI.LM.displayFeedBack(R.drawable.s_ok_ic_speak, R.string.helpGeneral);
		 mode = Mode.START_ACTION;
	}

	public void destroy() {

	}

	/**
	 * Drops any action in progress without running it.
	 */
	public void cancelCurrentAction() {
		setCurrentAction(null);
		mode = Mode.WAITING;
		VI.YESI.speak(R.string.actionCancel);
	}
	
	public void closeGTalk() {
		setCurrentAction(null);
		mode = Mode.WAITING;
		VI.VCM.close();
		VI.YESI.speak(R.string.actionCloseGTalk);
	}

	public void updateCurrentAction(Action action) { // Some Actions have
														// many
		// options and these options will notify this user
		setCurrentAction(action);
	}

	public Action getCurrentAction() {
		return currentAction;
	}

	public void setCurrentAction(Action currentAction) {
		this.currentAction = currentAction;
	}
	
	/**
	 * Incoming chat is shown and spoken but does not become the current action.
	 */
	public void reciveChatMessage(String message) {
		ActionRecieveGTalk action = new ActionRecieveGTalk();
		action.getMessage().setMessage(message);
		VI.LM.addGtalkActionView(action.getMessage());
		VI.speak(message);
	}

	public void reciveForeignChatMessage(String message, String from) {
		VI.speak("tienes un nuevo mensaje de jangauts de " + from);
	}
	
}
