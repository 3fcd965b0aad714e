/*
 * Maps a storage error code to its message, a short text and a detail joined by " | "; any code
 * not listed falls back to a general storage failure text.
 */
package unnamed;

/**
 * The texts of the StorageException codes, each as "text | detail".
 */
public final class Messages {

	/**
	 * Never returns null, since the default branch covers every other int, including zero and
	 * negative codes.
	 */
	public static String get(int code)
	{
		switch (code) {
		case 2: return "Wrong record length | the data length differs from the given size";
		case 132: return "Storage full | no room for a new record store";
		case 133: return "Store not found | the record store could not be created";
		case 134: return "Cannot open store | the record store could not be opened";
		case 135: return "Duplicate record | a record with this key is already stored";
		case 136: return "Store not open | the record store closed while loading";
		case 137: return "Invalid record | a record id was not valid while loading";
		case 138: return "Cannot load store | the records could not be read";
		// Codes 136, 139, 142 and 144 share the same short text, so only the detail after " | "
		// tells them apart.
		case 139: return "Store not open | the record store closed while saving";
		case 140: return "Cannot save store | the records could not be written";
		case 141: return "Storage full | no room to save the records";
		case 142: return "Store not open | the record store was not open when closing";
		case 143: return "Cannot close store | the record store could not be closed";
		case 144: return "Store not open | the record store was open when deleting";
		case 145: return "Cannot delete store | the record store could not be deleted";
		// RecordEntry throws this code when a record's bytes or class name cannot be turned back
		// into an object.
		case 146: return "Unreadable record | the record's object could not be rebuilt";
		default: return "Storage error | the storage operation failed";
		}
	}

}
