package kis.apps.gmail;

import android.util.Log;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import kis.activities.R;
import kis.voiceinteraction.VoiceInteraction;

/**
 * Sends mail over SMTPS with the saved Gmail account. The host is the "mail.smtps.host" setting,
 * Gmail's by default; port and trust come from the same System properties as GMailReader's.
 */
public class GMailSender {

	private static final String TAG = "GMailSender";

	private VoiceInteraction VI;
	private String mailhost = System.getProperty("mail.smtps.host", "smtp.gmail.com");

	public GMailSender(VoiceInteraction _VI) {
		VI = _VI;
	}

	/**
	 * The network work runs on its own thread, since it is called from the UI thread.
	 */
	public void sendMail(final String subject, final String body, final String sender, final String recipients) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Session session = Session.getDefaultInstance(System.getProperties(), null);
					MimeMessage message = new MimeMessage(session);
					message.setFrom(new InternetAddress(VI.SPM.getGmailAccount()));
					message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients));
					message.setSubject(subject);
					message.setText(body);

					Transport transport = session.getTransport("smtps");
					transport.connect(mailhost, VI.SPM.getGmailAccount(), VI.SPM.getGmailPassword());
					transport.sendMessage(message, message.getAllRecipients());
					transport.close();
				} catch (Exception e) {
					Log.e(TAG, "sendMail", e);
					VI.YESI.speak(R.string.cantConnectToGoogleAccount);
				}
			}
		}).start();
	}
}
