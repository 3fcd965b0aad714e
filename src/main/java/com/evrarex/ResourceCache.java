/*
 * Cookies and history each have a live per-domain table in storeTables. The table is rebuilt by
 * getCookies or loadHistory, then grown by putCookie or addHistory, which also append a record
 * through appendRecord. Cached resources use two stores written in step, an index of URLs and a
 * data store of bytes, so the Nth indexed URL's bytes sit at data record ID N. Cookies, history
 * and the resource cache each check their own storeEnabled flag, and a disabled group returns
 * empty results or does nothing.
 */
package com.evrarex;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

/**
 * Stores cookies, history and downloaded resources in RMS record stores.
 */
public final class ResourceCache {
    
    /**
     * Holds the cached URLs in index-store order. It is null until loadIndex succeeds, and
     * position i maps to data record ID i + 1.
     */
    private static Vector resourceKeys;
    
    private static String indexStoreName = "cacheidx";
    private static String dataStoreName  = "cache";
    
    /**
     * This updates the in-memory table and adds a record to the cookies store, so the cookie is
     * read back by the next load. storeTables[0] is created by loadCookies, so getCookies must run
     * before this.
     */
    public static void putCookie(String domain, String cookie, String value) {
        if (!storeEnabled[0]) {
            return;
        }
        
        Hashtable domainCookies = (Hashtable) storeTables[0].get(domain);
        if (domainCookies == null) {
            domainCookies = new Hashtable();
            storeTables[0].put(domain, domainCookies);
        }
        // A second put for the same cookie name replaces the value in memory but appends another
        // record, so the store keeps both values.
        domainCookies.put(cookie, value);
        appendRecord(storeNames[0], new String[] { domain, cookie, value });
    }

    /**
     * Adds one record holding the fields, each written with writeUTF, to the named store.
     */
    private static void appendRecord(String storeName, String[] fields) {
        // Any failure while opening or writing is printed and swallowed, so a caller's in-memory
        // change stays even if no record was stored.
        try {
            RecordStore rs = RecordStore.openRecordStore(storeName, true);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream output = new DataOutputStream(out);
            // Fields are written in array order, and the load methods read them back with readUTF
            // in the same order, so the array order is the record format.
            for (int i = 0; i < fields.length; i++) {
                output.writeUTF(fields[i]);
            }
            byte[] record = out.toByteArray();
            rs.addRecord(record, 0, record.length);
            rs.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static Hashtable getCookies() {
        return loadCookies(0);
    }
    
    private static void loadIndex() {
        if (!storeEnabled[3]) {
            return;
        }
        
        try {
            // The list is created before the store opens. If reading fails part-way, it is dropped
            // again, so callers find no index rather than a partial one.
            resourceKeys = new Vector();
            RecordStore rs = RecordStore.openRecordStore(indexStoreName, true);
            // RMS record IDs start at 1, so the loop reads IDs 1 to size and the URL with ID k
            // lands at position k - 1.
            int size = rs.getNumRecords();
            for (int i = 0; i < size; i++) {
                byte[] data = rs.getRecord(i + 1);
                DataInputStream input = new DataInputStream(new ByteArrayInputStream(data));
                String url = input.readUTF();
                resourceKeys.addElement(url);
            }
            rs.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
            resourceKeys = null;
        }
    }
    
    public static ByteArrayInputStream readResource(String url) {
        if (!storeEnabled[3]) {
            return null;
        }
        
        // The index is loaded on first use. If loading fails, each later call retries it and
        // returns null in the meantime.
        if (resourceKeys == null) {
            loadIndex();
            if (resourceKeys == null) {
                return null;
            }
        }
        
        // For example, the third URL cached sits at position 2 and is read from data record ID 3,
        // because writeResource adds to both stores in the same order.
        int position = resourceKeys.indexOf(url);
        if (position == -1) {
            return null;
        }
        
        try {
            RecordStore rs = RecordStore.openRecordStore(dataStoreName, true);
            byte[] data = rs.getRecord(position + 1);
            rs.closeRecordStore();
            System.out.println("Resource found in cache " + url);
            
            return data == null ? null : new ByteArrayInputStream(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return null;
    }
    
    public static void writeResource(String url, byte[] data, boolean image) {
        if (!storeEnabled[3]) {
            return;
        }
        
        if (resourceKeys == null) {
            loadIndex();
            if (resourceKeys == null) {
                return;
            }
        }
        
        // An already cached URL is left alone, so the first bytes stored for a URL are the ones
        // readResource keeps returning.
        int position = resourceKeys.indexOf(url);
        if (position != -1) {
            return;
        }
        
        try {
            // The data record is written before the URL joins the list and the index, so a failed
            // data write leaves no index entry pointing at it.
            RecordStore rs = RecordStore.openRecordStore(dataStoreName, true);
            if (position == -1) {
                rs.addRecord(data, 0, data.length);
            } else {
                rs.setRecord(position, data, 0, data.length);
            }
            rs.closeRecordStore();
            resourceKeys.addElement(url);
            
            rs = RecordStore.openRecordStore(indexStoreName, true);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream output = new DataOutputStream(out);
            output.writeUTF(url);
            byte[] idx = out.toByteArray();
            rs.addRecord(idx, 0, idx.length);
            rs.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Slots 0, 2 and 3 name the cookie, history and resource-data stores, and storeEnabled uses
     * the same slot numbers. Slot 3 copies dataStoreName, which is already "cache" because static
     * fields initialise in textual order.
     */
    private static String[] storeNames = {
        "cookies",
        "formdata",
        "history",
        dataStoreName
    };
    
    private static boolean[] storeEnabled = { true, true, true, true };
    /**
     * Slot 0 holds the live cookie table and slot 2 the live history table; each stays null until
     * its load method runs.
     */
    private static Hashtable[] storeTables = new Hashtable[3];
    
    /**
     * Groups the stored URLs by domain, in record order. This also resets storeTables[2] to an
     * empty live table, so addHistory works only after this has run; what addHistory adds is also
     * stored, so the next load returns it. A disabled or failing store gives an empty table.
     */
    public static Hashtable loadHistory() {
        if (!storeEnabled[2]) {
            return new Hashtable();
        }
        
        try {
            RecordStore rs = RecordStore.openRecordStore(storeNames[2], true);
            // Each record holds a domain and then a URL, as addHistory writes them. For example,
            // records (a, /x), (a, /y), (b, /z) give a: [/x, /y] and b: [/z].
            Hashtable table = new Hashtable();
            
            int size = rs.getNumRecords();
            for (int i = 0; i < size; i++) {
                byte[] data = rs.getRecord(i + 1);
                DataInputStream input = new DataInputStream(new ByteArrayInputStream(data));
                String domain = input.readUTF();
                String url = input.readUTF();
                Vector v = (Vector) table.get(domain);
                if (v == null) {
                    v = new Vector();
                    table.put(domain, v);
                }
                v.addElement(url);
            }
            
            rs.closeRecordStore();
            storeTables[2] = new Hashtable();
            
            return table;
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return new Hashtable();
    }
    
    public static void addHistory(String domain, String url) {
        if (!storeEnabled[2]) {
            return;
        }
        
        // The URL joins its domain's list in the live table and is also stored as a domain-and-URL
        // record.
        Vector v = (Vector) storeTables[2].get(domain);
        if (v == null) {
            v = new Vector();
            storeTables[2].put(domain, v);
        }
        v.addElement(url);
        appendRecord(storeNames[2], new String[] { domain, url });
    }
    
    private static Hashtable loadCookies(int storeNumber) {
        if (!storeEnabled[0]) {
            return new Hashtable();
        }
        
        try {
            RecordStore rs = RecordStore.openRecordStore(storeNames[0], true);
            // The live table is rebuilt from the store, which holds the cookies putCookie added.
            storeTables[0] = new Hashtable();
            Hashtable table = new Hashtable();
            
            // Fills the live cookie table and returns a separate copy of it.
            int size = rs.getNumRecords();
            for (int i = 0; i < size; i++) {
                byte[] data = rs.getRecord(i + 1);
                DataInputStream input = new DataInputStream(new ByteArrayInputStream(data));
                String domain = input.readUTF();
                String cookie = input.readUTF();
                String value = input.readUTF();
                
                // h and originalH are created together, so for any domain both are null or both
                // exist. Reading records in order means a cookie stored twice ends with its later
                // value: records (a, s, 1) then (a, s, 2) leave s = 2 in both tables.
                Hashtable h = (Hashtable) storeTables[0].get(domain);
                Hashtable originalH = (Hashtable) table.get(domain);
                
                if (h == null) {
                    h = new Hashtable();
                    originalH = new Hashtable();
                    storeTables[0].put(domain, h);
                    table.put(domain, originalH);
                }
                h.put(cookie, value);
                originalH.put(cookie, value);
            }
            
            rs.closeRecordStore();
            
            return table;
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return new Hashtable();
    }
}
