package unnamed;

import java.util.Vector;

/**
 * The "Settings" store of SettingsRecord objects.
 */
public final class SettingsStore {

	RecordStore2 store;

	public final void open()
	{
		this.store = new RecordStore2("Settings");
	}

	/**
	 * Adds a record as the newest; the arguments follow the SettingsRecord field order.
	 */
	public final void addRecord(String name, String answer, String hours, String days,
			String minutes, String soundEnabled, String fileName)
	{
		open();
		store.add(new SettingsRecord(name, answer, hours, days, minutes, soundEnabled, fileName), name);
		store.close();
	}

	/**
	 * Every SettingsRecord, newest first.
	 */
	public final Vector loadAll()
	{
		open();
		Vector all = store.elements();
		store.close();
		return all;
	}

	public final Vector readAll()
	{
		return loadAll();
	}

}
