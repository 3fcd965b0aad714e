/*
 * Device stand-in for JSR-75 PIM (the phone book), which no package registry serves: one entry
 * of a PIM list, read field by field.
 */
package javax.microedition.pim;

public interface PIMItem {

    int countValues(int field);

    String getString(int field, int index);
}
