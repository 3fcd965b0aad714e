/*
 * Device stand-in for JSR-75 PIM (the phone book), which no package registry serves. The phone
 * book is the UTF-8 text file named by the system property pim.contacts: one contact a line,
 * "name;phone" (the phone may be left out). Without the property (or when empty) the phone book is empty.
 */
package javax.microedition.pim;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Vector;

public class PIM {

    public static final int CONTACT_LIST = 1;

    public static final int READ_ONLY = 1;

    public static PIM getInstance() {
        return new PIM();
    }

    /**
     * Both arguments are ignored here, so every call returns a new contact list; JSR-75 opens the
     * list type asked for and throws IllegalArgumentException for an unknown type or mode.
     */
    public PIMList openPIMList(int pimListType, int mode) throws PIMException {
        Vector contacts = new Vector();
        String path = System.getProperty("pim.contacts");
        if (path != null && path.length() > 0) {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
                try {
                    String line;
                    while ((line = in.readLine()) != null) {
                        if (line.trim().length() > 0) {
                            int sep = line.indexOf(';');
                            contacts.addElement(sep < 0 ? new FileContact(line.trim(), null)
                                    : new FileContact(line.substring(0, sep).trim(), line.substring(sep + 1).trim()));
                        }
                    }
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                throw new PIMException("Cannot read contacts from " + path + ": " + e.getMessage());
            }
        }
        return new FileContactList(contacts);
    }

    private static final class FileContactList implements ContactList {

        private final Vector contacts;

        FileContactList(Vector contacts) {
            this.contacts = contacts;
        }

        public Enumeration items() {
            return contacts.elements();
        }

        public void close() {
        }
    }

    private static final class FileContact implements Contact {

        private final String name;
        private final String phone;

        FileContact(String name, String phone) {
            this.name = name;
            this.phone = phone;
        }

        private String value(int field) {
            if (field == FORMATTED_NAME) {
                return name;
            }
            return field == TEL ? phone : null;
        }

        public int countValues(int field) {
            return value(field) == null ? 0 : 1;
        }

        /**
         * The index is ignored here, whereas JSR-75 throws IndexOutOfBoundsException for an index
         * past the field's values.
         */
        public String getString(int field, int index) {
            return value(field);
        }
    }
}
