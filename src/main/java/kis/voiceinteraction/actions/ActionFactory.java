/*
 * Runs a finished voice command. doAction maps the action's type string onto
 * VActionsManager.Actions and dispatches to a handler that sends SMS or mail, places a call, opens
 * maps or media search, drives the chat and mail reader, takes a picture or fetches a Wikipedia
 * summary. Handlers reach the app through the VoiceInteraction hub and speak results through its
 * speaker. Handlers that hand the screen to another app call userIsOut first.
 */
package kis.voiceinteraction.actions;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.telephony.SmsManager;
import android.util.Log;

import java.util.Locale;

import kis.activities.R;
import kis.apps.gmail.GMailSender;
import kis.layout.OKMessage;
import kis.voiceinteraction.VoiceInteraction;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ActionFactory {

	VoiceInteraction VI;

	public ActionFactory(VoiceInteraction _VI) {
		VI = _VI;
	}

	public void doAction(Action currentAction) {
		// An unknown type throws IllegalArgumentException, and a null type, as left by Action's
		// no-argument constructor, throws NullPointerException.
		VActionsManager.Actions action = VActionsManager.Actions.valueOf(currentAction.getType());
		switch (action) {
		case SMS:
			sendSMS(currentAction.getMessage());
			break;
		case CALL:
			call(currentAction.getMessage());
			break;
		case START_GTALK:
			startGTalk(currentAction.getMessage());
			break;
		case SEND_GTALK:
			sendChatMessage(currentAction.getMessage());
			break;
		case SEND_GMAIL:
			sendGMail(currentAction.getMessage());
			break;
		// A mail that can't be read (no connection, empty inbox) is told to the user.
		case READ_GMAIL:
			try {
				readGMail();
			} catch (Exception e) {
				e.printStackTrace();
				VI.YESI.speak(R.string.cantReadGmailContent);
			}
			break;
		case READ_NEXT_GMAIL:
			try {
				readNextGMail();
			} catch (Exception e) {
				e.printStackTrace();
				VI.YESI.speak(R.string.cantReadGmailContent);
			}
			break;
		case READ_PREV_GMAIL:
			try {
				readPrevGMail();
			} catch (Exception e) {
				e.printStackTrace();
				VI.YESI.speak(R.string.cantReadGmailContent);
			}
			break;
		case TAKE_PICTURE:
			VI.VAM.Camera.takePicture();
			break;
		case TAKE_SHELFIE:
			VI.VAM.Camera.takePicture();
			break;
		case GMAPS:
			launchGMaps(currentAction.getMessage());
			break;
		case SEARCH_MEDIA:
			searchMedia(currentAction.getMessage());
			break;
		case WIKI:
			getWiki(currentAction.getMessage());
			break;
		default:
			break;
		}
	}
	
	/**
	 * The message's extra feeds both the artist and the free-text query. When no app resolves the
	 * intent, nothing is launched and recognition keeps running.
	 */
	private void searchMedia(OKMessage message) {
		
		String artist = message.getExtra();

		Intent intent = new Intent(MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH);
		intent.putExtra(MediaStore.EXTRA_MEDIA_FOCUS, MediaStore.Audio.Artists.ENTRY_CONTENT_TYPE);
		intent.putExtra(MediaStore.EXTRA_MEDIA_ARTIST, artist);
		intent.putExtra(SearchManager.QUERY, artist);
		if (intent.resolveActivity(VI.context.getPackageManager()) != null) {
			VI.userIsOut();
			VI.context.startActivity(intent);
		}
	}

	/**
	 * Network access runs on a new thread; the article's first paragraph is then posted to the
	 * main looper to be shown and read.
	 */
	public void getWiki(final OKMessage message) {
		Log.e("wikiconect", "pasa");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String Language = Locale.getDefault().getLanguage();
					// The device language picks the subdomain, and spaces become underscores, so
					// "Costa Rica" requests /wiki/Costa_Rica.
					Document doc = Jsoup.connect("http://"+Language+".wikipedia.org/wiki/"+message.getExtra().replace(" ", "_")).get();
					Elements paragraphs = doc.select("p");
					final Element wikiParagraph = paragraphs.first();

					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							String wiki = wikiParagraph.text();
							// A first paragraph of 100 characters or fewer is treated as ambiguous
							// and is not read.
							if(wiki.length() > 100){
								VI.LM.addWikiSkip(message, wiki);
								VI.YESI.speak(R.string.infoFromWiki);
								VI.YESI.speak(wikiParagraph.text(), 1000);
							}else{
								VI.YESI.speak(R.string.infoFromWikiIsAmbiguous);
								VI.VAM.mode = VActionsManager.Mode.WAITING;
							}
						}
					});
				} catch (Exception e) {
					Log.e("WikiError", e.toString());
					VI.YESI.speak(R.string.cantFindWikiInfo);
					VI.VAM.mode = VActionsManager.Mode.WAITING;
				}
				// Runs on the worker thread after the post or the catch, so WAITING is set on
				// every path without waiting for the posted runnable.
				VI.VAM.mode = VActionsManager.Mode.WAITING;
			}
		}).start();
	}

	private void launchGMaps(OKMessage message) {
		// geo:0,0 with a q parameter asks the maps app to search for the text; Uri.encode turns
		// "Plaza Mayor" into Plaza%20Mayor.
		String format = "geo:0,0?q="+Uri.encode(message.getExtra());
		Uri uri = Uri.parse(format);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		VI.userIsOut();
		VI.context.startActivity(intent);
	}

	private void sendSMS(OKMessage message) {
		SmsManager sms = SmsManager.getDefault();
		// divideMessage splits long text into SMS-sized parts; the null intents mean no sent or
		// delivery report comes back.
		sms.sendMultipartTextMessage(message.getReciever().getData(), null, sms.divideMessage(message.getMessage()), null, null);
	}

	public void call(OKMessage message) {
		// Speech and recognition stop before the dialer takes the audio, and the call is then
		// routed to the speakerphone.
		VI.shutdown();
		Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+message.getReciever().getData()));
		
		AudioManager POAudioService = (AudioManager) VI.context.getSystemService(Context.AUDIO_SERVICE);
		POAudioService.setMode(AudioManager.MODE_NORMAL);
		POAudioService.setSpeakerphoneOn(true);
		VI.context.startActivity(callIntent);
		
	}

	private void startGTalk(OKMessage message) {
		VI.LM.addGTalkSkip(message.getReciever());
		VI.VCM.create(message);
	}

	/**
	 * The message is shown and continuous listening resumes before the send.
	 */
	private void sendChatMessage(OKMessage message) {
		VI.LM.addGtalkActionView(message);
		VI.listenC();
		VI.VCM.send(message);
	}

	private void sendGMail(OKMessage message) {
		try {
			GMailSender sender = new GMailSender(VI);
			// The subject comes from the extra and the body from the message, and the receiver's
			// data fills both address arguments. Failures are only logged.
			sender.sendMail(message.getExtra(), message.getMessage(), message.getReciever().getData(), message.getReciever().getData());
		} catch (Exception e) {
			Log.e("SendMail", e.getMessage(), e);
		}         
	}

	/**
	 * Reader exceptions propagate to doAction, which speaks the cantReadGmailContent string.
	 */
	public void readGMail() throws Exception {
		showGmail(VI.GMR.readCurrentMail());
	}

	public void readNextGMail() throws Exception {
		showGmail(VI.GMR.readNextGMail());
	}

	public void readPrevGMail() throws Exception {
		showGmail(VI.GMR.readPrevGMail());
	}

	/**
	 * Announces sender, subject and body in order and puts the error string in place of a null or
	 * empty body. It then sets WAITING so no further step runs.
	 */
	private void showGmail(OKMessage okMessage) {

		VI.LM.addGmailSkip(okMessage);

		VI.YESI.speak(R.string.GMailFrom);
		VI.YESI.speak(okMessage.getReciever().getName(), 500);
		VI.YESI.speak(R.string.GMailSubject, 500);
		VI.YESI.speak(okMessage.getExtra(), 500);

		String content = okMessage.getMessage();
		if(content == null || content.length() <= 0){
			VI.YESI.speak(R.string.cantReadGmailContent, 1000);
		}else{
			VI.YESI.speak(R.string.GMailContent, 1000);
			VI.YESI.speak(content, 500);
		}
		VI.VAM.mode = VActionsManager.Mode.WAITING;
	}
}
