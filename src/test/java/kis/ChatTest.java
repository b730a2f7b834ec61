/*
 * Tests the chat action against a local XMPP server that is started once per class. Three accounts
 * are registered, the server is launched in the foreground and polled until its port accepts
 * connections, and the phone's XMPP host property is pointed at it. Each test logs in two other
 * users whose listeners collect the bodies of the chat messages they receive, then launches the
 * phone with saved settings and connects it. The tests speak phrases and check the spoken replies,
 * the chat panel, the lines sent to the other users and how their messages are handled.
 */
package kis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.net.Socket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import kis.activities.OKPhone;
import kis.activities.R;
import kis.voiceinteraction.actions.VActionsManager;

/** Chat over XMPP against Debian's prosody on 127.0.0.1:5222 (config in stubs/prosody). */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	private static final String CONFIG = "stubs/prosody/prosody.cfg.lua";
	private static Process prosody;

	@Rule
	public final Host host = new Host();

	private XMPPConnection ana, luis;
	/**
	 * Filled on Smack's threads and read on the test thread, hence a copy-on-write list.
	 */
	private final List<String> received = new CopyOnWriteArrayList<String>();

	@BeforeClass
	public static void startChatServer() throws Exception {
		new File("target/prosody/certs").mkdirs();
		// Each registration is waited on, so all three accounts exist before the server starts.
		for (String user : new String[] {"ok", "ana", "luis"})
			new ProcessBuilder("prosodyctl", "--config", CONFIG, "register", user, "localhost", Host.PASSWORD)
					.inheritIO().start().waitFor();
		prosody = new ProcessBuilder("prosody", "-F", "--config", CONFIG).inheritIO().start();
		// Up to 100 tries, 100 ms apart, about ten seconds, stopping at the first socket that
		// connects.
		for (int i = 0; i < 100; i++) {
			try (Socket socket = new Socket("127.0.0.1", 5222)) {
				break;
			} catch (Exception notYet) {
				Thread.sleep(100);
			}
		}
		// Set before any chat manager is built, since each manager reads the host when it is
		// constructed.
		System.setProperty("okphone.xmpp.host", "127.0.0.1");
	}

	@AfterClass
	public static void stopChatServer() throws Exception {
		// Waiting for the process means the server has exited before the method returns.
		prosody.destroy();
		prosody.waitFor();
	}

	private static XMPPConnection login(String user) throws Exception {
		// The service is the server's domain, matching what the phone derives from its own
		// account.
		XMPPConnection connection = new XMPPConnection(new ConnectionConfiguration("127.0.0.1", 5222, "localhost"));
		connection.connect();
		connection.login(user, Host.PASSWORD);
		return connection;
	}

	@After
	public void logout() {
		// Either connection may still be null if setup stopped partway, so each is checked.
		for (XMPPConnection connection : new XMPPConnection[] {ana, luis})
			if (connection != null)
				connection.disconnect();
	}

	private ActivityController<OKPhone> startChatting() throws Exception {
		ana = login("ana");
		luis = login("luis");
		for (XMPPConnection connection : new XMPPConnection[] {ana, luis})
			connection.addPacketListener(packet -> received.add(((Message) packet).getBody()),
					new MessageTypeFilter(Message.Type.chat));
		Host.saveSettings(true, true);
		ActivityController<OKPhone> controller = Host.launch();
		Host.connect(true);
		return controller;
	}

	@Test
	public void chatsAfterTheSettingsScreenAndAgainAfterAChatIsClosed() throws Exception {
		ActivityController<OKPhone> controller = startChatting();
		OKPhone phone = controller.get();
		XMPPConnection first = Host.vi(phone).VCM.getXmppConnection();
		phone.findViewById(R.id.imageButtonSettings).performClick();
		// Opening the settings screen disconnects the phone's current connection.
		assertFalse(first.isConnected());
		Intent started = shadowOf(phone).getNextStartedActivity();
		controller.pause().stop();
		Host.saveInSettingsScreen(started, Host.ACCOUNT, true);
		// After saving the account and coming back, the chat steps below run on a new login.
		Host.backTo(controller, started, true);

		Host.say("abre el chat");
		assertTrue(Host.spoken().contains(Host.text(R.string.requestReciever) + " "));
		Host.say("Ana");
		Host.say("sí");
		// Confirming the receiver switches the actions manager into chat mode.
		assertEquals(VActionsManager.Mode.GTALK, Host.vi(phone).VAM.mode);
		assertTrue(Host.spoken().contains(Host.text(R.string.actionDoneStartGTalk) + " Ana"));
		assertEquals(Host.text(R.string.GTalk_with) + " : Ana",
				((TextView) phone.findViewById(R.id.GTalk_with)).getText().toString());

		// In chat mode the wake word comes before each line spoken into the chat.
		assertTrue(Host.hear("/kis/okay_phone.wav"));
		Host.say("hola Ana");
		ViewGroup messages = (ViewGroup) phone.findViewById(R.id.LLYESikk);
		// The sent line is shown as the first row of the message list.
		assertEquals("hola Ana", ((TextView) messages.getChildAt(0).findViewById(R.id.text)).getText().toString());
		// Delivery is asynchronous, so the test waits until the other user has received the line.
		assertTrue(Host.runUntil(() -> !received.isEmpty()));
		assertEquals(List.of("hola Ana"), received);

		// A reply from the chat partner is spoken aloud and added as the second row.
		ana.getChatManager().createChat(Host.ACCOUNT, null).sendMessage("hola, ¿qué tal?");
		assertTrue(Host.runUntil(() -> Host.spoken().contains("hola, ¿qué tal?")));
		assertEquals(2, messages.getChildCount());

		assertTrue(Host.hear("/kis/okay_phone.wav"));
		Host.say("cerrar chat");
		assertTrue(Host.spoken().contains(Host.text(R.string.actionCloseGTalk)));
		assertEquals(VActionsManager.Mode.WAITING, Host.vi(phone).VAM.mode);
		// After a second of idle time the chat panel has been removed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(phone.findViewById(R.id.skipGTalkRL));

		assertTrue(Host.hear("/kis/okay_phone.wav"));
		Host.say("abre el chat");
		Host.say("Luis");
		Host.say("sí");
		assertTrue(Host.hear("/kis/okay_phone.wav"));
		Host.say("hola Luis");
		// A second chat after closing sends to the new partner, so the closed chat does not carry
		// over.
		assertTrue(Host.runUntil(() -> received.size() == 2));
		assertEquals(List.of("hola Ana", "hola Luis"), received);
	}

	@Test
	public void theShortcutOpensTheChatAndOthersMessagesAreAnnounced() throws Exception {
		OKPhone phone = startChatting().get();
		Host.say("chatea con Ana");
		Host.say("sí");
		assertEquals(VActionsManager.Mode.GTALK, Host.vi(phone).VAM.mode);

		luis.getChatManager().createChat(Host.ACCOUNT, null).sendMessage("soy Luis");
		// A message from someone other than the open chat's partner is announced with the sender's
		// contact name and is not added to the message list.
		assertTrue(Host.runUntil(() -> Host.spoken().contains("tienes un nuevo mensaje de jangauts de Luis")));
		assertEquals(0, ((ViewGroup) phone.findViewById(R.id.LLYESikk)).getChildCount());
	}
}
