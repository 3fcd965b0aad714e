package unnamed;

import java.util.Vector;

/**
 * The records of one store, as RecordEntry objects in RMS order (newest first).
 */
public abstract class RecordCache {

	protected Vector records = new Vector();

	/**
	 * Appends the entry; false when its key is held already.
	 */
	public boolean addEntry(RecordEntry entry)
	{
		if (indexOf(entry.key) != -1)
		{
			return false;
		}
		records.addElement(entry);
		return true;
	}

	/**
	 * Position of the entry with this key, or -1.
	 */
	final int indexOf(String key)
	{
		for (int i = 0; i < records.size(); i++)
		{
			if (((RecordEntry) records.elementAt(i)).key.equals(key))
			{
				return i;
			}
		}
		return -1;
	}

	protected abstract void save();

	protected abstract void close();

	protected abstract void delete();

}
