/*
 * Reads mail from a Gmail inbox over IMAPS for the voice interface. The constructor starts a
 * background task that logs in with the account and password from VI.SPM, opens the inbox
 * read-only and stores its messages in msgs. If that fails, it speaks an error through VI.YESI.
 * Once msgs is set, the read methods move a 1-based cursor counted back from the newest message.
 * Each read turns the chosen message into an OKMessage holding the sender, the subject and a
 * plain-text body extracted by getMailText.
 */
package kis.apps.gmail;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.NoSuchProviderException;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import kis.activities.R;
import kis.apps.roster.OKContact;
import kis.layout.OKMessage;
import kis.voiceinteraction.VoiceInteraction;

import org.jsoup.Jsoup;

public class GMailReader extends Authenticator{

	private VoiceInteraction VI;
	/**
	 * Filled by the background connection task in inbox order, oldest first; the read methods
	 * assume it has been set before they are called.
	 */
	Message [] msgs;
	/**
	 * Counts the messages turned into OKMessages by readMail.
	 */
	int readed = 0;
	/**
	 * Position counted back from the newest message: 1 is the newest, msgs.length the oldest.
	 */
	private int currentIndex = 1;
	
	private static final String TAG = "GMailReader";
	
	public GMailReader(VoiceInteraction _VI){
		VI = _VI;
		// Connecting runs off the calling thread, so msgs is not yet set when the constructor
		// returns.
		new ConnectOperation().execute("");
		Log.e(TAG, "Constructor");
	
	}
	
	public OKMessage readCurrentMail() throws Exception{
		return readMail(currentIndex);
	}
	
	public OKMessage readNextGMail() throws Exception{
		// Steps toward older mail and stops at the oldest: with 10 messages, index 10 stays 10.
		currentIndex = Math.min(msgs.length, currentIndex + 1);
		return readMail(currentIndex);
	}
	
	public OKMessage readPrevGMail() throws Exception{
		// Steps toward newer mail and stops at 1, the newest message.
		currentIndex = Math.max(1, currentIndex - 1);
		return readMail(currentIndex);
	}
	
	public OKMessage readMail(int index) throws Exception{
		// Converts the 1-based newest-first index to an array position: with 10 messages, index 1
		// gives msgs[9] and index 10 gives msgs[0]; an index outside 1..length throws.
		Message msg = msgs[msgs.length - index];
		
		String body = getMailText(msg);
		Log.e("readMail", "pass");
		// The first From address becomes the OKMessage receiver with an empty second field, and
		// the subject goes into the extra field.
		String address = ((InternetAddress)msg.getFrom()[0]).getAddress();
		OKContact reciever = new OKContact(address, "");
		OKMessage okMessage = new OKMessage();
		okMessage.setReciever(reciever);
		okMessage.setExtra(msg.getSubject());
		okMessage.setMessage(body);
		readed++;
		return okMessage;
	}
	
	
	public String getCurrentMailContent(){
		// Uses the same newest-first mapping as readMail, so currentIndex 1 is the last array
		// element.
		MimeMessage message = (MimeMessage) msgs[msgs.length - currentIndex];
		Object content = null;
		try {
			content = message.getContent();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (MessagingException e) {
			e.printStackTrace();
		}
		
		// Falls back to "nada" when getContent throws or yields null; the exceptions are only
		// printed.
		return content != null? content.toString() : "nada";
	}
	
	/** Gets the readable text of a message: the text of its plain-text
     * part (or, failing that, its HTML part) for a multipart message,
     * or the body itself when it is a string. Only the lines before
     * the first one containing '<' are kept, joined with spaces.
     */
    protected String getMailText(Part p) 
              throws MessagingException, IOException {
    	// Stays empty for a Part that is not a MimeMessage, and for a multipart message with
    	// neither a plain nor an HTML part.
    	String r = "";
    	
      if (p instanceof MimeMessage) {
          MimeMessage m = (MimeMessage) p;
          Object content = m.getContent();
          if (content instanceof Multipart) {

              BodyPart clear = null;
              BodyPart alternative = null;
              Multipart mp = (Multipart)content;
              // Stops at the first text/plain part; an HTML part only matters when no plain part
              // exists, and then the last one seen wins.
              for (int i = 0, n = mp.getCount(); i < n; i++) {
                    BodyPart bp = mp.getBodyPart(i);
                    if (bp.isMimeType("text/plain")) {
                          clear = bp;
                          break;

                    }else if (bp.isMimeType("text/html")) {
                          alternative = bp;
                    }
              }
              if (clear != null){
                    String text = (String)clear.getContent();
                    Log.i("clearTextPart",clear.getContent().toString());
                    // Jsoup parses the part and keeps only its text content, dropping any markup.
                    r = Jsoup.parse(text).text();
              }else if (alternative != null){
                    String text = (String)alternative.getContent();
                    Log.i("htmlTextPart",alternative.getContent().toString());
                    r = Jsoup.parse(text).text();
              } 
              
	      } else if (content instanceof String){
	          r = (String) content;
	      }else{
	    	  // Content that is neither multipart nor a string returns null at once, skipping the
	    	  // line filter below.
	    	  r = null;
	      return r;
	      }
          
	        if (r != null){
	        	  BufferedReader in = new BufferedReader(new StringReader(r));
	        	  String thisLine = "";
	        	  r = "";
	        	  // Lines are joined with a space, and a line containing '<' ends the text. A
	        	  // single-line body that contains '<' therefore becomes empty.
	        	  while ((thisLine = in.readLine()) != null) {
	        		  if ( thisLine.indexOf("<") >= 0){
	        			  break;
	        		  }
	        	  	  r = r.isEmpty() ? thisLine : r + " " + thisLine;
	        	  }
	          }
      }
      return r;
    }
      
    private Session session;
    private Store store;
    /**
     * Taken from the mail.imaps.host system property when set, otherwise Gmail's IMAP host.
     */
    private String mailhost = System.getProperty("mail.imaps.host", "imap.gmail.com");
    
    private class ConnectOperation extends AsyncTask<String, Void, String>{

		@Override
		protected void onPreExecute() {
			
		}

		@Override
		protected String doInBackground(String... params) {
			
			String gmailAccount = VI.SPM.getGmailAccount();
		    String gmailPassword = VI.SPM.getGmailPassword();
		    
			  // These are the JVM-wide system properties, so setting the store protocol here
			  // changes it for the whole process.
			  Properties props =  System.getProperties();

		      if (props == null)
		          Log.e(TAG, "Properties are null !!");
		      else{
		          props.setProperty("mail.store.protocol", "imaps");
		          Log.e(TAG, "AsyncTask");
		          Log.d(TAG, "Transport: "+props.getProperty("mail.transport.protocol"));
		          Log.d(TAG, "Store: "+props.getProperty("mail.store.protocol"));
		          Log.d(TAG, "Host: "+props.getProperty("mail.imap.host"));
		          Log.d(TAG, "Authentication: "+props.getProperty("mail.imap.auth"));
		          Log.d(TAG, "Port: "+props.getProperty("mail.imap.port"));
		      }

		      try {
		          // getDefaultInstance hands back the process-wide default session, created from
		          // these properties on its first use.
		          session = Session.getDefaultInstance(props, null);
		          store = session.getStore("imaps");
		          store.connect(mailhost, gmailAccount, gmailPassword);

		          // Get a Folder object from the Store object.
		          Folder inbox = store.getFolder("Inbox");
		          // Open the folder.
		          inbox.open(Folder.READ_ONLY);
		          // Get the array of Message objects from the Folder object.
		          msgs = inbox.getMessages();
		          
		          return "ConnectedToGMail";
				          
		      } catch (NoSuchProviderException e) {
		            e.printStackTrace();
		      } catch (MessagingException e) {
		          e.printStackTrace();
		      }
			
		    // Reached only when connecting or opening the inbox threw; msgs keeps its earlier
		    // value.
		    VI.YESI.speak(R.string.cantConnectToGoogleAccount);
			return "CantConnectToGMail";
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			
		}

		@Override
		protected void onPostExecute(String result) {
			Log.d(TAG, "onPostExecute: pasaaaaa");

		}
    	
    }

}
