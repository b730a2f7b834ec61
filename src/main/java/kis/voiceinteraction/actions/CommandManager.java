/*
 * Interprets a recognized utterance in two passes. passCommand looks for control words such as
 * close or cancel. passShortCut looks for a resource-listed phrase, matched case-insensitively,
 * that starts an action directly. A matching action is built, given its receiver or trailing text,
 * and handed to VI.VAM. Once its data is in place, nextFeedBack and isDone are called. The
 * shortCut field carries the matched phrase from isActionShortCut to the caller that cuts the
 * trailing text.
 */
package kis.voiceinteraction.actions;

import android.util.Log;

import kis.activities.R;
import kis.apps.roster.OKContact;
import kis.voiceinteraction.VoiceInteraction;
import kis.voiceinteraction.language.processing.OKLanguageProcessor;

public class CommandManager {

    private VoiceInteraction VI;

    /**
     * Phrase matched by the latest isActionShortCut call, in the message's own letter case. Each
     * call overwrites it, so it must be read right after the check that set it.
     */
    private String shortCut;

    public CommandManager ( VoiceInteraction _VI ) {
        this.VI = _VI;
    }

    /**
     * Returns true when the message is any command other than NONE, after carrying it out.
     */
    public boolean passCommand ( String message ) {

        boolean isCommand = true;

        if ( VI.VAM.mode == VActionsManager.Mode.GTALK ) {

            // The processor's string must equal a constant name exactly; Enum.valueOf throws
            // IllegalArgumentException for any other value.
            Gtalk command = Gtalk.valueOf( OKLanguageProcessor.getGtalkCommand( message, VI.context ) );

            switch (command) {

                case NONE:
                    isCommand = false;
                    break;
                case CLOSE:
                    VI.VAM.closeGTalk();
                    break;
            }

        } else {

            General command = General.valueOf( OKLanguageProcessor.getCommand( message, VI.context ) );

            switch ( command ) {
                case NONE:
                    isCommand = false;
                    break;
                case CLOSE:
                    VI.context.finish();
                    break;
                case CANCEL:
                    VI.VAM.cancelCurrentAction();
                    break;
            }

        }

        return isCommand;

    }

    /**
     * Returns true when any shortcut is found: a contact shortcut whose action was built, or a
     * maps, wiki or media-search shortcut.
     */
    public boolean passShortCut ( String message ) {

        boolean isContactShortCut = true;
        Action action = null;
        OKContact contact = null;

        shortCut = "";

        // Checked in the order call, SMS, Gmail, chat; the first matching list wins.
        if ( isActionShortCut( message, R.array.SHORTCUT_CALL ) ) {

            action = new ActionSendCall();
            // The receiver text begins one character after the shortcut, skipping the separator:
            // for "call bob" with shortCut "call", 0 + 4 + 1 = 5 gives "bob".
            String reciever = message.substring( message.indexOf( shortCut ) + shortCut.length() + 1 );
            contact = VI.VAM.phoneRosterManager.findReciever( reciever, action );


        } else if ( isActionShortCut( message, R.array.SHORTCUT_SMS ) ) {

            action = new ActionSendSMS();
            String reciever = message.substring( message.indexOf( shortCut ) + shortCut.length() + 1 );
            contact = VI.VAM.phoneRosterManager.findReciever( reciever, action );

        } else if ( isActionShortCut( message, R.array.SHORTCUT_SEND_GMAIL ) ) {

            action = new ActionSendGMail();
            String reciever = message.substring( message.indexOf( shortCut ) + shortCut.length() + 1 );
            contact = VI.VAM.phoneRosterManager.findReciever( reciever, action );

        } else if ( isActionShortCut( message, R.array.SHORTCUT_START_GTALK ) ) {

            action = new ActionStartGTalk();
            String reciever = message.substring( message.indexOf( shortCut ) + shortCut.length() + 1 );
            contact = VI.VAM.gtalkRosterManager.findReciever( reciever );

        } else {
            if (!message.contains("responder")){
                isContactShortCut = false;
            }

        }

        if ( isContactShortCut && action != null ) {

            setReciever( action, contact );

        } else {
            // "responder" alone names no action, so there is no receiver to set
            isContactShortCut = false;
        }

        // These three checks run even after a contact shortcut matched, each calling
        // isActionShortCut again and overwriting shortCut.
        boolean isGMapsShortCut = isGMapsShortCut( action, message );
        boolean isSearchMediaShortCut = isSearchMediaShortCut( action, message );
        boolean isWikiShortCut = isWikiShortCut( action, message );

        return isContactShortCut || isGMapsShortCut || isWikiShortCut|| isSearchMediaShortCut;

    }

    /**
     * On a match, stores the text after the shortcut as the extra, moves the action from START to
     * REQUEST_TOPIC and registers it with VI.VAM before feedback and the done check.
     */
    private boolean isWikiShortCut ( Action action, String message ) {
        boolean isWikiShortCut = true;
        if ( isActionShortCut( message, R.array.SHORTCUT_WIKI ) ) {

            action = new ActionWiki();
            String extra = message.substring( message.indexOf( shortCut ) + shortCut.length() + 1);
            action.getMessage().setExtra( extra );
            action.next();
            VI.VAM.updateCurrentAction( action );
            // Only the wiki shortcut sets HAS_TO_DO_MORE; the maps and media-search paths leave
            // the mode unchanged.
            VI.VAM.mode = VActionsManager.Mode.HAS_TO_DO_MORE;

            VI.VAM.nextFeedBack();
            VI.VAM.isDone();
        } else {

            isWikiShortCut = false;

        }

        return isWikiShortCut;
    }

    /**
     * Same flow as the wiki shortcut, with an ActionGMaps and no change of mode.
     */
    private boolean isGMapsShortCut ( Action action, String message ) {
        boolean isGMapsShortCut = true;
        if ( isActionShortCut( message, R.array.SHORTCUT_GMAPS ) ) {

            action = new ActionGMaps();
            String extra = message.substring( message.indexOf( shortCut ) + shortCut.length() + 1);
            action.getMessage().setExtra( extra );
            action.next();
            VI.VAM.updateCurrentAction( action );

            VI.VAM.nextFeedBack();
            VI.VAM.isDone();
        } else {

            isGMapsShortCut = false;

        }

        return isGMapsShortCut;
    }

    private boolean isSearchMediaShortCut( Action action, String message ) {

        boolean isSearchMediaShortCut = true;

        if ( isActionShortCut( message, R.array.SHORTCUT_SEARCH_MEDIA ) ) {

            action = new ActionSearchMedia();
            String extra = message.substring( message.indexOf( shortCut ) + shortCut.length() + 1);
            action.getMessage().setExtra( extra );
            action.next();
            VI.VAM.updateCurrentAction( action );

            VI.VAM.nextFeedBack();
            VI.VAM.isDone();
        } else {

            isSearchMediaShortCut = false;
        }

        return isSearchMediaShortCut;

    }

    /**
     * A found contact is stored on the message, and the action advances one phase and is
     * registered before feedback and the done check.
     */
    private void setReciever( Action action, OKContact contact ) {
        if ( contact != null ) {

            action.getMessage().setReciever( contact );
            action.next();
            VI.VAM.updateCurrentAction( action );

            VI.VAM.nextFeedBack();
            VI.VAM.isDone();

        } else {

            // With no contact, the phase is set by name so the action waits for a receiver, and a
            // can't-find-contact phrase is spoken instead of feedback.
            action.setCurrentPhase( "REQUEST_RECIEVER" );
            VI.VAM.updateCurrentAction( action );

            // special response
            VI.YESI.speak( R.string.cantFindContact );
        }
    }

    /**
     * Returns true for the first phrase in the resource array that appears anywhere in the
     * message, ignoring case, and is followed by enough text.
     */
    private boolean isActionShortCut ( String message, int id ) {

        String[] shortCuts = VI.context.getResources().getStringArray( id );
        for ( String sc : shortCuts ) {

            int at = message.toLowerCase().indexOf( sc.toLowerCase() );
            if ( at >= 0 ) {

                // Kept as the message spells it, so indexOf( shortCut ) finds it in any case.
                shortCut = message.substring( at, at + sc.length() );

                // The cut starts at the shortcut's last character, so length > 3 means at least
                // three characters follow it: "call bob" gives "l bob", length 5, true; "call"
                // alone gives "l", false.
                String extra = message.substring( message.indexOf( shortCut ) + shortCut.length() - 1);

                // only a shortcut when something follows it
                if (extra.length()>3){
                    Log.e("isActionShortCut", "valor -> true");
                    return true;
                }

            }
        }

        return false;

    }

    enum General {
        NONE,
        CLOSE,
        CANCEL
    }

    enum Gtalk {
        NONE,
        CLOSE
    }

}
