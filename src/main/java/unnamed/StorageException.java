package unnamed;

/**
 * The exception class supports all of the persistency exception mechanism.
 */
public final class StorageException extends RuntimeException {
	private String message;

	/**
	 * Constructs a StorageException with message number 0.
	 * 
	 */
	public StorageException() {
		final String errorString = Messages.get(0);
		// Entries are expected as "text | detail". Without " | ", indexOf gives -1 and substring
		// throws StringIndexOutOfBoundsException.
		final int divider = errorString.indexOf(" | ");
		message = errorString.substring(0, divider).trim();
		// The trimmed detail is discarded.
		errorString.substring(divider + 3, errorString.length()).trim();
	}

	/**
	 * Constructs a StorageException exception with the specified message.
	 * 
	 * @param message
	 *            the message number, negative numbers are treated as 0
	 */
	public StorageException(final int message) {
		String errorString;
		int divider;
		int code = message;
		// For example, -5 becomes 0.
		if (code < 0) {
			code = 0;
		}
		errorString = Messages.get(code);
		divider = errorString.indexOf(" | ");
		this.message = errorString.substring(0, divider).trim();
		errorString.substring(divider + 3, errorString.length()).trim();
	}

	public final String getErrorMessage() {
		return message;
	}

}
