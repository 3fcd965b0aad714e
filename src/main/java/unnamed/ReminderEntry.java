package unnamed;

/**
 * Stores a person's record again, e.g. with the year of the last SMS in extra.
 */
public final class ReminderEntry {

	public final void set(String key, String name, String phone, String birthday,
			String templateId, String photoPath, String extra)
	{
		new SessionAccess().save(key, name, phone, birthday, templateId, photoPath, extra);
	}

}
