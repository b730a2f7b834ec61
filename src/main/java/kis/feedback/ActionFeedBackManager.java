/*
 * Turns the current phase of a voice action into user feedback: a spoken sentence through VI.YESI
 * and an icon with a caption through VI.LM. For each phase, pass chooses three resource ids: the
 * spoken string, a help string to display, and an icon. It may also append extra text such as the
 * receiver's name or the message body. When the phase is DONE, actionDoneFeedBack chooses the
 * spoken string from the action type instead of the phase.
 */
package kis.feedback;

import kis.activities.R;
import kis.voiceinteraction.VoiceInteraction;
import kis.voiceinteraction.actions.Action;
import kis.voiceinteraction.actions.VActionsManager;

public class ActionFeedBackManager {

	private VoiceInteraction VI;
	
	public ActionFeedBackManager(VoiceInteraction _VI){
		this.VI = _VI;
	}

	public void pass (Action action) {

		// Help text defaults to the generic done string, and only the default case leaves it at
		// that value.
		int ops_FB_id = R.string.actionDone;
		int yesi_FB_id = 0;
		int image_FB_id = 0;
        String extra = "";
		
		// The phase is kept as a string and must match a Phase constant name exactly, or valueOf
		// throws IllegalArgumentException.
		String phase = action.getCurrentPhase();
		
		// switch over the current phase of the action
		VActionsManager.Phase p = VActionsManager.Phase.valueOf(phase);
		switch (p) {
		//Call, SMS or Start Gtalk
			case REQUEST_RECIEVER:
				yesi_FB_id = R.string.requestReciever;
				ops_FB_id = R.string.helpRequestReciever;
				image_FB_id = R.drawable.s_ok_ic_contact;
				break;
			case CONFIRM_RECIEVER:
				yesi_FB_id = R.string.confirmReciever;
				ops_FB_id = R.string.helpConfirm;
				// The receiver's name is appended to the prompt, so getMessage and getReciever
				// must both be non-null in this phase.
				extra = action.getMessage().getReciever().getName();
				image_FB_id = R.drawable.s_ok_ic_confirm;
				break;

        //GMail
			case REQUEST_SUBJECT:
				yesi_FB_id = R.string.requestSubject;
				ops_FB_id = R.string.helpRequestSubject;
				image_FB_id = R.drawable.s_ok_ic_subject;
				break;

		// maps, then sms, gmail, talk
			case REQUEST_ADRESS:
				yesi_FB_id = R.string.requestAdress;
				ops_FB_id = R.string.helpRequestAdress;
				image_FB_id = R.drawable.s_ok_ic_gmaps;
				break;
			case REQUEST_MESSAGE:
				yesi_FB_id = R.string.requestMessage;
				ops_FB_id = R.string.helpRequestMessage;
				image_FB_id = R.drawable.s_ok_ic_content;
				break;
			case CONFIRM_MESSAGE:
				yesi_FB_id = R.string.confirmMessage;
				ops_FB_id = R.string.helpConfirm;
				extra = action.getMessage().getMessage();
				image_FB_id = R.drawable.s_ok_ic_confirm;
				break;

        // camera
            case REQUEST_CAMERA_KEYWORD:
                yesi_FB_id = R.string.requestCameraKeyword;
                ops_FB_id = R.string.helpRequestCameraKeyword;
                image_FB_id = R.drawable.s_ok_ic_camera;
                break;

		// wiki
            case REQUEST_TOPIC:
                yesi_FB_id = R.string.requestTopic;
				ops_FB_id = R.string.helpRequestTopic;
                image_FB_id = R.drawable.s_ok_ic_wiki;
				break;

		// media
            case REQUEST_MEDIA:
                yesi_FB_id = R.string.requestMedia;
				ops_FB_id = R.string.helpRequestMedia;
                image_FB_id = R.drawable.s_ok_ic_media;
                break;

            // An unknown phase speaks the fallback string but keeps the done help text and passes
            // image id 0, which clears the icon's background.
            default:
				yesi_FB_id = R.string.iDontKnowWhatToDo;
				break;

            case DONE:
                // Setting both ids equal makes the check below display the spoken sentence,
                // receiver name included, instead of a separate help string.
                ops_FB_id = yesi_FB_id = this.actionDoneFeedBack(action);
                // Unlike CONFIRM_RECIEVER, this case allows a null receiver; extra then stays
                // empty.
                if (action.getMessage().getReciever() != null) {
                    extra = action.getMessage().getReciever().getName();
                }
                image_FB_id = R.drawable.s_ok_ic_done;
                break;

		}

		// voice feedback
        String voiceFeedback = VI.context.getResources().getString(yesi_FB_id) + " " + extra;
		VI.YESI.speak(voiceFeedback);
		// ops
		if ( ops_FB_id != yesi_FB_id ){
			VI.LM.displayFeedBack(image_FB_id,ops_FB_id);
		} else {
			VI.LM.displayFeedBack(image_FB_id,voiceFeedback);
		}
	}
	
	/**
	 * Picks the spoken completion sentence from the action's type name, which must match an
	 * Actions constant; SEND_GTALK maps to the "none" string, and unlisted types fall back to the
	 * generic done string.
	 */
	private int actionDoneFeedBack(Action action) {
		String type = action.getType();
		int id;
		VActionsManager.Actions actionType = VActionsManager.Actions.valueOf(type);
		switch (actionType) {
			case SMS:
				id = R.string.actionDoneSMS;
				break;
			case CALL:
				id = R.string.actionDoneCall;
				break;
			case START_GTALK:
				id = R.string.actionDoneStartGTalk;
				break;
			case SEND_GTALK:
				id = R.string.actionDoneNone;
				break;
			case SEND_GMAIL:
				id = R.string.actionDoneSendGMail;
				break;
			case READ_GMAIL:
				id = R.string.actionDoneReadGMail;
				break;
			case TAKE_PICTURE:
				id = R.string.actionDoneTakePicture;
				break;
            case TAKE_SHELFIE:
                id = R.string.actionDoneTakeShelfie;
                break;
			case GMAPS:
				id = R.string.actionDoneGMaps;
				break;
			default:
				id = R.string.actionDone;
		}
		return id;
	}

}
