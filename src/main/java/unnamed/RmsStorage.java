/*
 * Keeps a RecordCache in one MIDP record store. The constructor opens the named store and loads
 * every record into the cache, or creates an empty store when none exists. save rewrites the whole
 * store from the cache, and close and delete end it. Each RMS failure is rethrown as a
 * StorageException with its own numeric code.
 */
package unnamed;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class RmsStorage extends RecordCache {

  private RecordStore store;
  private String storeName;

  /**
   * Loads each record as a RecordEntry. If the cache refuses one or reading fails, the store is
   * closed in most cases and a StorageException propagates, so no partly loaded instance is
   * returned.
   */
  RmsStorage(String name) {
    try {
      // Open record store
      store = RecordStore.openRecordStore(name, false);

      // store name
      storeName = name;

      try {
        RecordEnumeration e = store.enumerateRecords(null, null, false);
        while (e.hasNextElement()) {
          final byte[] rawData = e.nextRecord();
          if (!addEntry(new RecordEntry(rawData))) {
            throw new StorageException(135);
          }
        }
      } catch (StorageException ex) {
        // A record the cache rejects or cannot rebuild: the store is closed again.
        store.closeRecordStore();
        // Rethrown unchanged, so its code reaches the caller.
        throw ex;
      } catch (RecordStoreNotOpenException ex) {
        throw new StorageException(136);
      } catch (InvalidRecordIDException ex) {
        store.closeRecordStore();
        throw new StorageException(137);
      } catch (RecordStoreException ex) {
        store.closeRecordStore();
        throw new StorageException(138);
      }

    } catch (RecordStoreNotFoundException e) {
      try {
        // Try to create a new record store
        store = RecordStore.openRecordStore(name, true);

        // store name
        storeName = name;
      } catch (RecordStoreFullException ex) {
        throw new StorageException(132);
      } catch (RecordStoreNotFoundException ex) {
        throw new StorageException(133);
      } catch (RecordStoreException ex) {
        throw new StorageException(134);
      }
    } catch (RecordStoreFullException e) {
      throw new StorageException(132);
    } catch (RecordStoreException e) {
      throw new StorageException(134);
    }
  }

  /**
   * Closes, deletes and recreates the store, then adds the cached records from last to first, so
   * the entry at the end of the vector is added first. A failure partway leaves the store holding
   * only the records already written.
   */
  protected final void save() {
    // Rewrite the whole store from the cached records
    try {
      // close
      store.closeRecordStore();

      // remove current store
      RecordStore.deleteRecordStore(storeName);

      // open new record store
      store = RecordStore.openRecordStore(storeName, true);
    } catch (RecordStoreNotOpenException e) {
      throw new StorageException(139);
    } catch (RecordStoreException e) {
      throw new StorageException(140);
    }

    // Walks the cache's records vector backwards from its last index.
    for (int i = records.size() - 1; i >= 0; i--) {
      RecordEntry entry = (RecordEntry) records.elementAt(i);
      try {
        byte[] data = entry.toBytes();
        store.addRecord(data, 0, data.length);
      } catch (RecordStoreNotOpenException e) {
        throw new StorageException(139);
      } catch (javax.microedition.rms.RecordStoreFullException e) {
        throw new StorageException(141);
      } catch (RecordStoreException e) {
        throw new StorageException(140);
      }
    }
  }

  protected final void close() {
    try {
      store.closeRecordStore();
    } catch (RecordStoreNotOpenException e) {
      throw new StorageException(142);
    } catch (RecordStoreException e) {
      throw new StorageException(143);
    }
  }

  /**
   * RMS refuses to delete a store that is still open, so close is expected to come first.
   */
  protected final void delete() {
    try {
      RecordStore.deleteRecordStore(storeName);
    } catch (RecordStoreNotOpenException e) {
      throw new StorageException(144);
    } catch (RecordStoreException e) {
      throw new StorageException(145);
    }
  }
}
