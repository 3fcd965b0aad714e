package unnamed;

/**
 * Saves and loads TemplateRecord objects in a RecordStore2 named "Template", keyed by name. Each
 * call opens a fresh store and closes it before returning.
 */
public final class TemplateRepository {
		
	RecordStore2 store;
	
	public final void openStore() 
	{
		this.store = new RecordStore2("Template");
	}
	
	public final void saveRecord(String name,String note,String desc) 
	{
	      openStore();
	      
	      TemplateRecord record = new TemplateRecord(name, note, desc);
	   
	      store.add(record, name);

	      store.close();
	}
		
	public final TemplateRecord loadRecord(String nameOfRecord) 
	{

		TemplateRecord record = null;
		
		
			openStore();

			// find positions the store on the match so that current() returns it; a missing name
			// yields null.
			if (store.find(nameOfRecord)) {

				record = (TemplateRecord) store.current();
				store.close();
			} else {
				store.close();
			}

		

		return record;
	}
	


}
