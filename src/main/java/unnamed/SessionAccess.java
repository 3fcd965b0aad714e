package unnamed;

/**
 * The "People" store: one TemplateData per person, keyed by its name field.
 */
public final class SessionAccess {

	RecordStore2 table;

	public final void open()
	{
		this.table = new RecordStore2("People");
	}

	/**
	 * Adds the person, or replaces the record with this key. The arguments follow the
	 * TemplateData field order: key, name, phone, birthday, template id, photo URL, extra.
	 */
	public final void save(String key, String name, String phone, String birthday,
			String templateId, String photoPath, String extra)
	{
		open();
		TemplateData person = new TemplateData(key, name, phone, birthday, templateId, photoPath, extra);
		if (table.contains(key))
		{
			table.update(person);
		}
		else
		{
			table.add(person, key);
		}
		table.close();
	}

}
