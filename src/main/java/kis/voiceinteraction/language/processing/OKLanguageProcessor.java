/*
 * Maps a spoken command string to action or command labels by matching it against phrase lists
 * stored as string-array resources of the given activity. getAction and getConfirmation use
 * isAction, which accepts a phrase appearing anywhere in the command, ignoring case. getCommand
 * and getGtalkCommand use isCommand, which needs the whole command to equal a phrase, ignoring
 * case. Every lookup reads the arrays from resources again, so no state is kept between calls.
 */
package kis.voiceinteraction.language.processing;

import android.app.Activity;

import java.util.Vector;

import kis.activities.R;
import kis.apps.roster.OKContact;

public class OKLanguageProcessor {
	/**
	 * Lists are tried top to bottom and the first hit wins, so a command containing phrases from
	 * both the SMS and CALL lists yields "SMS"; "NONE" only when no list matches.
	 */
	public static String getAction(String fullCommand, Activity context) {		
		return 
				isAction(fullCommand, context,R.array.ACTION_SMS) 	? "SMS" :
				isAction(fullCommand, context,R.array.ACTION_CALL) 	? "CALL" :
				isAction(fullCommand, context,R.array.ACTION_START_GTALK) 	? "START_GTALK" :
				isAction(fullCommand, context,R.array.ACTION_READ_GMAIL) 	? "READ_GMAIL" :
				isAction(fullCommand, context,R.array.ACTION_READ_NEXT_GMAIL) 	? "READ_NEXT_GMAIL" :
				isAction(fullCommand, context,R.array.ACTION_READ_PREV_GMAIL) 	? "READ_PREV_GMAIL" :
				isAction(fullCommand, context,R.array.ACTION_SEND_GMAIL) 	? "SEND_GMAIL" :
				isAction(fullCommand, context,R.array.ACTION_CAMERA_NORMAL) 	? "TAKE_PICTURE" :
				isAction(fullCommand, context,R.array.ACTION_CAMERA_SHELFIE) 	? "TAKE_SHELFIE" :
				isAction(fullCommand, context,R.array.ACTION_GPS) 	? "GMAPS" :	    
				isAction(fullCommand, context,R.array.ACTION_SEARCH_MEDIA) 	? "SEARCH_MEDIA" :
				isAction(fullCommand, context,R.array.ACTION_WIKI) 	? "WIKI" :									
					"NONE";
	}

	public static OKContact getReciever(String fullCommand,Vector<OKContact> currentContacts) {		
		return new OKContact("alex","alex.doe@mail.example");
	}
	
	public static String getSubject(String fullCommand) {
		return fullCommand;		
	}
	
	public static String getMessage(String fullCommand) {
		return fullCommand;		
	}
	
	/**
	 * Substring matching, so a confirmation phrase buried in a longer sentence still counts as
	 * yes.
	 */
	public static boolean getConfirmation(String fullCommand, Activity context) {
		return isAction(fullCommand, context,R.array.COMMAND_CONFIRM);
	}
	
	/**
	 * Any extra word makes the command differ from every phrase, so the result is "NONE".
	 */
	public static String getCommand(String fullCommand, Activity context) {		
		return 
				isCommand(fullCommand, context,R.array.COMMAND_CLOSE) 	? "CLOSE" :
				isCommand(fullCommand, context,R.array.COMMAND_CANCEL) 	? "CANCEL" :
					"NONE";
	}
	
	public static String getGtalkCommand(String fullCommand, Activity c) {		
		return 
				isCommand(fullCommand, c,R.array.COMMAND_CLOSE_GTALK) 	? "CLOSE" :				
					"NONE";
	}
	
	/**
	 * Returns at the first phrase found inside the command; an empty array gives false.
	 */
	private static boolean isAction(String fullCommand, Activity context,int res) {
		boolean action=false;
		String[] shortCuts=context.getResources().getStringArray(res);
		for(String shortCut:shortCuts)
			if (fullCommand.toLowerCase().contains(shortCut.toLowerCase())) {
				action=true;
				break;
			}
		return action;		
	}
	
	/**
	 * contentEquals after lowercasing both sides means only an exact, case-insensitive match
	 * returns true.
	 */
	private static boolean isCommand(String fullCommand, Activity context,int res) {
		boolean action=false;
		String[] shortCuts=context.getResources().getStringArray(res);
		for(String shortCut:shortCuts)
			if(fullCommand.toLowerCase().contentEquals(shortCut.toLowerCase())) {
				action=true;
				break;
			}
			
		return action;		
	}
}
