/*
 * Tests Wikipedia lookups against a local WikiServer that is started once for the class. The JVM's
 * http.proxyHost and http.proxyPort send the app's HTTP requests to it, and both properties are
 * cleared afterwards. The topic is fetched off the main thread, so the panel helper waits with
 * runUntil before reading the title and text. The tests cover a plain topic, the one-phrase
 * shortcut, an ambiguous topic and a missing one.
 */
package kis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kis.activities.OKPhone;
import kis.activities.R;
import kis.voiceinteraction.VoiceInteraction;
import wiki.WikiServer;

/** Wikipedia, against the stand-in of stubs/wiki through the JVM's HTTP proxy settings. */
@RunWith(RobolectricTestRunner.class)
public class WikiTest {

	/**
	 * This is the first paragraph the server returns for Buenos Aires; the panel must show it and
	 * the app must speak it.
	 */
	private static final String BUENOS_AIRES = "Buenos Aires es la capital de la República Argentina y su ciudad más "
			+ "poblada. Está situada en la orilla occidental del Río de la Plata, en la región pampeana.";
	private static HttpServer wikipedia;

	@Rule
	public final Host host = new Host();

	@BeforeClass
	public static void startWikipedia() throws Exception {
		// Port 0 lets the system pick a free port, which is read back for the proxy setting.
		wikipedia = WikiServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(wikipedia.getAddress().getPort()));
	}

	@AfterClass
	public static void stopWikipedia() {
		wikipedia.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** The wiki panel's title and text, once the fetch has shown it. */
	private static String[] panel(OKPhone phone) throws Exception {
		assertTrue(Host.runUntil(() -> phone.findViewById(R.id.skipWikiRL) != null));
		return new String[] {((TextView) phone.findViewById(R.id.wikiTitleTV)).getText().toString(),
				((TextView) phone.findViewById(R.id.wikiTextTV)).getText().toString()};
	}

	@Test
	public void readsTheFirstParagraphOfTheTopic() throws Exception {
		Host.saveSettings(true, true);
		OKPhone phone = Host.start();
		// The command alone makes the app ask for a topic, with a trailing space.
		Host.say("busca en wikipedia");
		assertTrue(Host.spoken().contains(Host.text(R.string.requestTopic) + " "));
		Host.hearResults("Buenos Aires");

		String[] panel = panel(phone);
		assertEquals("Buenos Aires", panel[0]);
		assertEquals(BUENOS_AIRES, panel[1]);
		assertTrue(Host.spoken().containsAll(List.of(Host.text(R.string.infoFromWiki), BUENOS_AIRES)));
		Host.idle();
		// Once the reading is spoken, the loop goes back to listening.
		assertEquals(VoiceInteraction.PhaseC.LISTENING, Host.vi(phone).phaseC);
	}

	@Test
	public void theShortcutAndTopicsThatAreAmbiguousOrMissing() throws Exception {
		Host.saveSettings(true, true);
		OKPhone phone = Host.start();
		// With askOnStart, "wikipedia sobre" plus a topic fetches it straight away, without asking
		// for the topic.
		Host.hearResults("wikipedia sobre Buenos Aires");
		assertEquals("Buenos Aires", panel(phone)[0]);
		Host.idle();

		// After a lookup, the wake word is needed again before the next command.
		assertTrue(Host.hear("/kis/okay_phone.wav"));
		Host.say("wikipedia sobre Mercurio");
		// Mercurio gives the ambiguous-topic message and Atlántida the not-found message; both
		// wait with runUntil because the fetch runs off the main thread.
		assertTrue(Host.runUntil(() -> Host.spoken().contains(Host.text(R.string.infoFromWikiIsAmbiguous))));
		Host.idle();

		assertTrue(Host.hear("/kis/okay_phone.wav"));
		Host.say("wikipedia sobre Atlántida");
		assertTrue(Host.runUntil(() -> Host.spoken().contains(Host.text(R.string.cantFindWikiInfo))));
	}
}
