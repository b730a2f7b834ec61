// Stand-in for Wikipedia: a small HTTP server on 127.0.0.1 that answers proxy-style requests
// GET http://<lang>.wikipedia.org/wiki/<Title> with the article page it holds as a file for that
// title (stubs/wiki/articles/<Title>.html, whatever the language), and 404 for any other title.
// The JVM's http.proxyHost and http.proxyPort point the app at it.
// Start by hand, from the project's root: java stubs/wiki/java/wiki/WikiServer.java 8088
package wiki;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class WikiServer {

	public static final Path ARTICLES = Paths.get("stubs/wiki/articles");

	/** Serves the articles on the port (0: any free one); the server's address tells which. */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/wiki/", exchange -> {
			String title = URLDecoder.decode(exchange.getRequestURI().getPath().substring("/wiki/".length()),
					StandardCharsets.UTF_8);
			Path article = ARTICLES.resolve(title + ".html");
			boolean held = !title.contains("/") && Files.isRegularFile(article);
			byte[] page = held ? Files.readAllBytes(article)
					: "<html><body><p>Not found</p></body></html>".getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
			exchange.sendResponseHeaders(held ? 200 : 404, page.length);
			try (OutputStream body = exchange.getResponseBody()) {
				body.write(page);
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
	}
}
