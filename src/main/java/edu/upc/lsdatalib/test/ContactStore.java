/*
 * Holds a RecordStore2 that openStore creates under the fixed name "Contactes8".
 */
package edu.upc.lsdatalib.test;

import unnamed.RecordStore2;

public final class ContactStore{
		RecordStore2 store;
		
		public final void openStore(){
			store = new RecordStore2("Contactes8");
		}
		
}
