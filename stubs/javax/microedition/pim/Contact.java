/*
 * Device stand-in for JSR-75 PIM (the phone book), which no package registry serves: one contact,
 * with the two fields the stand-in keeps (its name and its phone number).
 */
package javax.microedition.pim;

public interface Contact extends PIMItem {

    int FORMATTED_NAME = 105;

    int TEL = 115;
}
