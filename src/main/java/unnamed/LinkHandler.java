package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the pages and images an HtmlDocument reads, and may veto a link.
 */
public interface LinkHandler {
	/**
	 * Whether the link the document has just resolved is followed.
	 */
	boolean proceed();

	/**
	 * A stream over the resource at an absolute URL.
	 */
	InputStream open(String url) throws IOException;
}
