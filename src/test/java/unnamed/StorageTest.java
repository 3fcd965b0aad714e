/*
 * Exercises the record stores in the emulator's in-memory RMS, both through their wrapper classes
 * and through raw RecordStore calls: templates, settings, people kept by key, record length
 * checks, and ResourceCache's resource, cookie and history stores. Tests that fill a store drop it
 * afterwards, so the next test starts from an empty store.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import org.junit.BeforeClass;
import org.junit.Test;

import com.evrarex.ResourceCache;

/** The record stores: templates, settings, people, and ResourceCache's stores. */
public class StorageTest {

    @BeforeClass
    public static void boot() {
        TestHost.boot();
    }

    /**
     * deleteRecordStore throws RecordStoreException for a store that is missing or still open, and
     * either case is ignored here.
     */
    private static void drop(String name) {
        try {
            RecordStore.deleteRecordStore(name);
        } catch (RecordStoreException e) {
        }
    }

    /**
     * writeUTF writes each value as a two-byte length and then its modified UTF-8 bytes, so "sid"
     * becomes 0, 3 followed by its three bytes.
     */
    private static byte[] utf(String... values) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (String v : values) {
            out.writeUTF(v);
        }
        return bytes.toByteArray();
    }

    @Test
    public void templateIsFoundAfterReopenAndByDirectRead() throws Exception {
        new TemplateRepository().saveRecord("t-store", "Greeting", "Hello there");
        TemplateRecord found = new TemplateRepository().loadRecord("t-store");
        assertEquals("Greeting", found.getName());
        assertEquals("Hello there", found.getBody());
        // An id that was never saved must load as null.
        assertNull(new TemplateRepository().loadRecord("t-none"));

        // as PersonForm reads the Template store
        RecordStore rs = RecordStore.openRecordStore("Template", true);
        RecordEnumeration e = rs.enumerateRecords(null, null, false);
        TemplateRecord direct = null;
        while (e.hasNextElement()) {
            byte[] data = e.nextRecord();
            TemplateRecord r = new TemplateRecord();
            r.load(data, data.length);
            if (r.getId().equals("t-store")) {
                direct = r;
            }
        }
        assertEquals("Greeting", direct.getName());
        assertEquals("Hello there", direct.getText());
    }

    @Test
    public void settingsAreReadNewestFirstAndUpdatedByName() {
        drop("Settings");
        SettingsStore settings = new SettingsStore();
        settings.addRecord("s-old", "1", "8", "1", "8", "1", "");
        settings.addRecord("s-new", "0", "9", "2", "7", "0", "a.mp3");
        // readAll returns the newest record first: s-new was added last, so it is at index 0.
        Vector all = settings.readAll();
        assertEquals(2, all.size());
        assertEquals("s-new", ((SettingsRecord) all.elementAt(0)).name);
        assertEquals("a.mp3", ((SettingsRecord) all.elementAt(0)).getFileName());

        settings.open();
        assertTrue(settings.store.contains("s-old"));
        // update finds the record by name; afterwards loadAll must still hold two records, with
        // s-old second carrying the new hours and file name.
        settings.store.update(new SettingsRecord("s-old", "0", "3", "4", "5", "0", "b.mp3"));
        settings.store.close();

        all = new SettingsStore().loadAll();
        assertEquals(2, all.size());
        SettingsRecord old = (SettingsRecord) all.elementAt(1);
        assertEquals("s-old", old.name);
        assertEquals("3", old.getHours());
        assertEquals("b.mp3", old.getFileName());
        drop("Settings");
    }

    @Test
    public void personIsSavedUpdatedAndDeleted() {
        SessionAccess data = new SessionAccess();
        // A second save under the same key must replace the person instead of adding one.
        data.save("p-store", "Bob", "555", "3-Mar", "t1", "", "");
        data.save("p-store", "Bob", "777", "3-Mar", "t1", "", "2024");

        data.open();
        assertTrue(data.table.find("p-store"));
        TemplateData person = (TemplateData) data.table.current();
        assertEquals("Bob", person.getEmail());
        assertEquals("777", person.getPhone());
        assertEquals("2024", person.getExtra());
        // Deleting the current record must make a later find for the key return false.
        data.table.delete();
        data.table.close();

        data.open();
        assertFalse(data.table.find("p-store"));
        data.table.close();
    }

    @Test
    public void recordOfWrongLengthIsRefused() throws Exception {
        byte[] data = new TemplateData("k", "n", "p", "1-Jan", "t", "", "").toBytes();
        try {
            // A length one byte longer than the data must be refused with StorageException.
            new TemplateData().load(data, data.length + 1);
            fail();
        } catch (StorageException e) {
            assertEquals("Wrong record length", e.getErrorMessage());
        }
    }

    @Test
    public void resourceIsReadBackAfterIndexReload() throws Exception {
        ResourceCache.writeResource("http://host/a.png", new byte[] {1, 2, 3}, true);
        ResourceCache.writeResource("http://host/b.png", new byte[] {4, 5}, true);
        Field keys = ResourceCache.class.getDeclaredField("resourceKeys");
        keys.setAccessible(true);
        // Clearing the private static resourceKeys by reflection makes the reads below run without
        // the in-memory key index.
        keys.set(null, null);
        // The first byte of b.png is 4, and a URL that was never written reads as null.
        assertEquals(4, ResourceCache.readResource("http://host/b.png").read());
        assertNull(ResourceCache.readResource("http://host/c.png"));
    }

    @Test
    public void cookiesAndHistoryComeBackFromRms() throws Exception {
        RecordStore rs = RecordStore.openRecordStore("cookies", true);
        // A cookie record holds domain, name and value; each history record holds domain and path.
        byte[] c = utf("example.org", "sid", "42");
        rs.addRecord(c, 0, c.length);
        rs.closeRecordStore();
        rs = RecordStore.openRecordStore("history", true);
        byte[] h1 = utf("example.org", "/a");
        byte[] h2 = utf("example.org", "/b");
        rs.addRecord(h1, 0, h1.length);
        rs.addRecord(h2, 0, h2.length);
        rs.closeRecordStore();

        assertEquals("42", ((Hashtable) ResourceCache.getCookies().get("example.org")).get("sid"));
        Vector urls = (Vector) ResourceCache.loadHistory().get("example.org");
        assertEquals(2, urls.size());
        // History paths must come back in the order they were added.
        assertEquals("/a", urls.elementAt(0));
        assertEquals("/b", urls.elementAt(1));
        drop("cookies");
        drop("history");
    }

    @Test
    public void addedCookieIsKeptByTheNextLoad() throws Exception {
        // getCookies runs first so the cookie table is loaded before putCookie adds to it.
        ResourceCache.getCookies();
        ResourceCache.putCookie("example.net", "lang", "en");
        assertEquals("en", ((Hashtable) ResourceCache.getCookies().get("example.net")).get("lang"));
        drop("cookies");
    }
}
