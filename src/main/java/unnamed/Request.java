package unnamed;

/**
 * A file that TaskQueue.enqueue reads for the document, apart from its images; the value is
 * what the caller gave with it.
 */
final class Request {
	static final int FILE_REQUEST = 1;

	private String url;
	private int type;
	private String value;

	Request(String url, int type) {
		this.url = url;
		this.type = type;
	}

	void setValue(String value) {
		this.value = value;
	}

	String getName() {
		return url;
	}
}
