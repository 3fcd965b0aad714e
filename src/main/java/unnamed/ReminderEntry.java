package unnamed;

/**
 * Stores a person's record again, e.g. with the year of the last SMS in extra.
 */
public final class ReminderEntry {

	public final void set(String name, String email, String phone, String address,
			String notes, String category, String extra)
	{
		new SessionAccess().save(name, email, phone, address, notes, category, extra);
	}

}
