/*
 * Tests reading, sending and skipping mail against a local GreenMail server that speaks IMAPS and
 * SMTPS. Before each test, javax.mail system properties point both protocols at that server, and
 * the account Host saves is created with three messages delivered straight into its inbox. After
 * each test the server is stopped. Each test starts OKPhone online, so the app's queued
 * connections reach the server. The read helper drives one spoken command and collects what the
 * mail panel shows, followed by what was newly spoken.
 */
package kis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import kis.activities.OKPhone;
import kis.activities.R;
import kis.voiceinteraction.VoiceInteraction;

/** Read, next and previous mail, send mail, skip, against GreenMail (IMAPS and SMTPS). */
@RunWith(RobolectricTestRunner.class)
public class GmailTest {

	@Rule
	public final Host host = new Host();

	/**
	 * A new server is started for each test, so every test begins with the same three-message
	 * inbox.
	 */
	private GreenMail greenMail;

	@Before
	public void startMailServer() throws Exception {
		for (String protocol : new String[] {"imaps", "smtps"}) {
			System.setProperty("mail." + protocol + ".host", "127.0.0.1");
			System.setProperty("mail." + protocol + ".ssl.trust", "*");
		}
		System.setProperty("mail.imaps.port", "3993");
		System.setProperty("mail.smtps.port", "3465");
		// javax.mail keeps the default session once it is created and hands it back on later
		// getDefaultInstance calls, so creating it now binds it to the properties set just above.
		Session.getDefaultInstance(System.getProperties(), null);
		greenMail = new GreenMail(ServerSetupTest.SMTPS_IMAPS);
		greenMail.start();
		GreenMailUser user = greenMail.setUser(Host.ACCOUNT, Host.ACCOUNT, Host.PASSWORD);
		// This session only builds the messages; user.deliver puts them in the mailbox without
		// going through SMTP.
		Session session = Session.getInstance(new Properties());
		// Delivery order makes Tercero the newest mail and Primero the oldest, which is the order
		// the reading test walks.
		user.deliver(mail(session, "luis@localhost", "Primero", "Hola, soy Luis.\nHasta luego.\n", null));
		// This body is an alternative multipart holding only an HTML part; the reading test
		// expects its tags stripped to "Texto en HTML".
		MimeMultipart html = new MimeMultipart("alternative");
		MimeBodyPart part = new MimeBodyPart();
		part.setContent("<html><body><p>Texto en HTML</p></body></html>", "text/html; charset=utf-8");
		html.addBodyPart(part);
		user.deliver(mail(session, "luis@localhost", "Segundo", null, html));
		// This plain body holds nothing but markup, so the test expects an empty panel text and
		// the can't-read message.
		user.deliver(mail(session, "ana@localhost", "Tercero", "<b>solo marcas</b>\n", null));
	}

	/**
	 * Every mail goes to Host.ACCOUNT; a non-null parts wins over text, and saveChanges writes the
	 * headers before delivery.
	 */
	private static MimeMessage mail(Session session, String from, String subject, String text, MimeMultipart parts)
			throws Exception {
		MimeMessage mail = new MimeMessage(session);
		mail.setFrom(new InternetAddress(from));
		mail.setRecipient(Message.RecipientType.TO, new InternetAddress(Host.ACCOUNT));
		mail.setSubject(subject);
		if (parts != null)
			mail.setContent(parts);
		else
			mail.setText(text, "utf-8");
		mail.saveChanges();
		return mail;
	}

	@After
	public void stopMailServer() {
		greenMail.stop();
	}

	/**
	 * Settings mark mail as ready with the server's account; start(true) runs the app's deferred
	 * connections, so the mail login really happens.
	 */
	private static OKPhone startReading(boolean askOnStart) {
		Host.saveSettings(askOnStart, true);
		return Host.start(true);
	}

	/** After the wake word, says the phrase; returns the mail panel's subject and text, then what was spoken. */
	private static List<String> read(OKPhone phone, String phrase) throws Exception {
		// The wake-word recording must make the app open the platform recognizer before a phrase
		// can be heard.
		assertTrue(Host.hear("/kis/okay_phone.wav"));
		Host.idle();
		// The spoken count is taken here so that only speech caused by this phrase is returned.
		int before = Host.spoken().size();
		Host.hearResults(phrase);
		// The mail is fetched off the main thread, so runUntil waits for the skip panel instead of
		// a single idle.
		assertTrue(Host.runUntil(() -> phone.findViewById(R.id.skipGmailRL) != null));
		String title = ((TextView) phone.findViewById(R.id.gmailTitleTV)).getText().toString();
		String text = ((TextView) phone.findViewById(R.id.gmailTextTV)).getText().toString();
		// Idling lets the queued speech run before the spoken list is read.
		Host.idle();
		List<String> said = new ArrayList<String>(List.of(title, text));
		for (String s : Host.spoken().subList(before, Host.spoken().size()))
			said.add(s.trim());
		return said;
	}

	@Test
	public void readsTheNewestMailThenOlderOnesAndBack() throws Exception {
		OKPhone phone = startReading(false);
		// With askOnStart false, a first read lands on the newest mail, Tercero. Its markup-only
		// body leaves the panel text empty, and the speech runs done, from-label, sender,
		// subject-label, subject, then can't-read.
		assertEquals(List.of("Tercero", "", Host.text(R.string.actionDoneReadGMail), Host.text(R.string.GMailFrom),
				"ana@localhost", Host.text(R.string.GMailSubject), "Tercero", Host.text(R.string.cantReadGmailContent)),
				read(phone, "lee el correo"));
		// At the newest mail, "previous" stays on Tercero.
		assertEquals("Tercero", read(phone, "correo anterior").get(0));
		// "Next" steps to older mail; the HTML-only Segundo shows its text without tags.
		assertEquals(List.of("Segundo", "Texto en HTML"), read(phone, "siguiente correo").subList(0, 2));
		assertEquals("Primero", read(phone, "siguiente correo").get(0));
		List<String> oldest = read(phone, "siguiente correo");
		// The third "next" stays on Primero, the oldest. Its body "Hola, soy Luis.\nHasta
		// luego.\n" is shown with the newline as a space and the trailing one trimmed.
		assertEquals(List.of("Primero", "Hola, soy Luis. Hasta luego."), oldest.subList(0, 2));
		assertTrue(oldest.containsAll(List.of(Host.text(R.string.GMailContent), "Hola, soy Luis. Hasta luego.")));
	}

	@Test
	public void aWrongPasswordCannotConnect() throws Exception {
		// The account's password no longer matches the one Host saves, so the app's login fails.
		greenMail.setUser(Host.ACCOUNT, Host.ACCOUNT, "other");
		startReading(true);
		assertTrue(Host.spoken().contains(Host.text(R.string.cantConnectToGoogleAccount)));
		// then a mail can't be read, and the user hears so
		Host.hearResults("lee el correo");
		Host.idle();
		assertEquals(Host.text(R.string.cantReadGmailContent), Host.spoken().get(Host.spoken().size() - 1));
	}

	@Test
	public void sendsAMailToAContact() throws Exception {
		// The dialogue runs in order: command, contact name, yes, subject, body, yes. Host.say
		// idles after each answer, so every answer is handled before the next. The Contacts
		// provider resolves Ana to ana@localhost.
		Host.saveSettings(true, true);
		Host.start(true);
		Host.say("envía un correo");
		Host.say("Ana");
		Host.say("sí");
		Host.say("Cena");
		Host.say("nos vemos a las nueve");
		Host.say("sí");
		assertTrue(Host.spoken().contains(Host.text(R.string.actionDoneSendGMail) + " Ana"));

		// after the three mails of the inbox
		assertTrue(greenMail.waitForIncomingEmail(5000, 4));
		MimeMessage sent = greenMail.getReceivedMessages()[3];
		assertEquals("Cena", sent.getSubject());
		// The text body is compared trimmed, so a trailing line break added on the way does not
		// fail the check.
		assertEquals("nos vemos a las nueve", sent.getContent().toString().trim());
		assertEquals("ana@localhost", sent.getAllRecipients()[0].toString());
		assertEquals(Host.ACCOUNT, sent.getFrom()[0].toString());
	}

	@Test
	public void touchingTheMailPanelSkipsItsSpeech() throws Exception {
		OKPhone phone = startReading(true);
		Host.hearResults("lee el correo");
		assertTrue(Host.runUntil(() -> phone.findViewById(R.id.skipGmailRL) != null));
		// While the panel reads the mail, listening is stopped.
		assertEquals(VoiceInteraction.PhaseC.STOPED, Host.vi(phone).phaseC);

		// Touching the panel stops the speech, removes the panel and starts listening again.
		phone.findViewById(R.id.gmailTouchToSkipTV).performClick();
		assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isStopped());
		assertNull(phone.findViewById(R.id.skipGmailRL));
		assertEquals(VoiceInteraction.PhaseC.LISTENING, Host.vi(phone).phaseC);
	}
}
