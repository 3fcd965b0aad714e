package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * The page an HtmlDocument shows: its URL and the handler that opens it and its images.
 */
final class Context {
	final String url;
	private LinkHandler handler;

	Context(String url, LinkHandler handler) {
		this.url = url;
		this.handler = handler;
	}

	InputStream open(String url) throws IOException {
		return handler.open(url);
	}
}
