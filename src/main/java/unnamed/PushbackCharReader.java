package unnamed;

import java.io.IOException;
import java.io.Reader;

/**
 * This class implements a simple reader that supports character files. It also
 * supports a pushback of one character.
 */
final class PushbackCharReader {
	/**
	 * The pushback character.
	 */
	char pushback = (char) 0xFFFF;

	/**
	 * The reader for accessing the entry
	 */
	private Reader reader;

	/**
	 * The context is not stored.
	 */
	PushbackCharReader(Context context, Reader reader) {
		this.reader = reader;
	}

	/**
	 * Reads the next character from the reader.
	 * 
	 * @return the next character or 0xFFFF if the end of the file is reached
	 * @throws IOException
	 */
	final char nextChar() throws IOException {
		// 0xFFFF marks an empty slot, so that character itself cannot be pushed back.
		if (pushback != 0xFFFF) {
			char result = pushback;
			pushback = (char) 0xFFFF;
			return result;
		}
		// read() returns -1 at end of input, and the cast turns it into 0xFFFF.
		return (char) reader.read();
	}

}
