/*
 * Holds one XMPP connection for the voice interaction and one open chat at a time. The constructor
 * starts a background login that, on success, stores the connection and registers this object for
 * chat-type messages. create needs that stored connection, and send needs the chat that create
 * made. Incoming messages pass from Smack's thread to the actions manager, which gets either a
 * reply from the open chat's partner or a message from anyone else together with that sender's
 * contact name.
 */
package kis.apps.chat;

import android.os.AsyncTask;
import android.util.Log;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;

import kis.layout.OKMessage;
import kis.voiceinteraction.VoiceInteraction;

/**
 * Google Talk chat over XMPP with the saved account. The host is the "okphone.xmpp.host"
 * setting, talk.google.com by default; the service is the account's domain.
 */
public class VChatManager implements PacketListener {

	private static final String TAG = "VChatManager";

	private VoiceInteraction VI;
	private XMPPConnection connection;
	private Chat chat;
	/**
	 * Read when each instance is built, so a changed property only affects managers constructed
	 * afterwards.
	 */
	private String host = System.getProperty("okphone.xmpp.host", "talk.google.com");

	public VChatManager(VoiceInteraction _VI) {
		VI = _VI;
		// Returns at once; connection stays null until the background login succeeds, and stays
		// null if it fails.
		new ConnectOperation().execute("");
	}

	public XMPPConnection getXmppConnection() {
		return connection;
	}

	public void create(OKMessage message) {
		// The receiver's data is the chat address; with no per-chat listener, replies reach this
		// object only through the connection-level listener.
		chat = connection.getChatManager().createChat(message.getReciever().getData(), null);
	}

	public void send(OKMessage message) {
		try {
			chat.sendMessage(message.getMessage());
		} catch (XMPPException e) {
			Log.e(TAG, "send", e);
		}
	}

	public void close() {
		// Only forgets the chat and leaves the connection open, so later messages from the same
		// partner take the foreign branch in processPacket.
		chat = null;
	}

	/**
	 * Ends the chat and the connection with the VoiceInteraction, so that the next one logs in alone.
	 */
	public void destroy() {
		close();
		if (connection != null)
			connection.disconnect();
	}

	/**
	 * Called on Smack's thread; the message goes to the actions manager on the UI thread.
	 */
	@Override
	public void processPacket(Packet packet) {
		final Message message = (Message) packet;
		if (message.getBody() == null)
			return;
		// Bare addresses drop the resource, so a partner writing from any device still matches the
		// chat.
		final String from = StringUtils.parseBareAddress(message.getFrom());
		// Captured now, so a close that runs before the posted task does not change which branch
		// this message takes.
		final Chat current = chat;
		VI.VAM.post(new Runnable() {
			@Override
			public void run() {
				// Example: with a chat open to a@x, a message from a@x/phone is the chat's reply;
				// one from b@x is announced with b's contact name.
				if (current != null && from.equals(StringUtils.parseBareAddress(current.getParticipant())))
					VI.VAM.reciveChatMessage(message.getBody());
				else
					VI.VAM.reciveForeignChatMessage(message.getBody(), VI.VAM.gtalkRosterManager.getContactName(from));
			}
		});
	}

	private class ConnectOperation extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			String account = VI.SPM.getGmailAccount();
			try {
				// The service is the part of the account after the at sign, and the login name
				// below is the part before it; 5222 is the usual XMPP client port.
				ConnectionConfiguration config = new ConnectionConfiguration(host, 5222,
						StringUtils.parseServer(account));
				XMPPConnection xmpp = new XMPPConnection(config);
				xmpp.connect();
				xmpp.login(StringUtils.parseName(account), VI.SPM.getGmailPassword());
				xmpp.addPacketListener(VChatManager.this, new MessageTypeFilter(Message.Type.chat));
				connection = xmpp;
				return "ConnectedToGTalk";
			} catch (XMPPException e) {
				Log.e(TAG, "connect", e);
			}
			// Reached only on failure, which leaves connection null.
			return "CantConnectToGTalk";
		}
	}
}
