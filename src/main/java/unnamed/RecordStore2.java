package unnamed;

import java.util.Vector;

/**
 * A table of Storable objects by key over the RMS store of that name. Changes are written by close().
 */
public final class RecordStore2 {

	RmsStorage storage;
	int current = -1;

	public RecordStore2(String name)
	{
		storage = new RmsStorage(name);
	}

	/**
	 * Puts the record first, as the newest; a key held already gives StorageException(135).
	 */
	public final void add(Storable record, String key)
	{
		if (storage.indexOf(key) != -1)
		{
			throw new StorageException(135);
		}
		storage.records.insertElementAt(new RecordEntry(record, key), 0);
		current = -1;
	}

	public final boolean find(String key)
	{
		current = storage.indexOf(key);
		return current != -1;
	}

	public final boolean contains(String key)
	{
		return storage.indexOf(key) != -1;
	}

	/**
	 * The object found last, or null.
	 */
	public final Storable current()
	{
		if (current == -1)
		{
			return null;
		}
		return ((RecordEntry) storage.records.elementAt(current)).object;
	}

	/**
	 * Replaces the entry whose key is the record's first field.
	 */
	public final void update(Storable record)
	{
		RecordEntry entry = new RecordEntry(record);
		int index = storage.indexOf(entry.key);
		if (index != -1)
		{
			storage.records.setElementAt(entry, index);
		}
	}

	/**
	 * Removes the entry found last.
	 */
	public final void delete()
	{
		if (current != -1)
		{
			storage.records.removeElementAt(current);
			current = -1;
		}
	}

	/**
	 * Every object, newest first.
	 */
	final Vector elements()
	{
		Vector all = new Vector();
		for (int i = 0; i < storage.records.size(); i++)
		{
			all.addElement(((RecordEntry) storage.records.elementAt(i)).object);
		}
		return all;
	}

	public final void close()
	{
		storage.save();
		storage.close();
	}

}
