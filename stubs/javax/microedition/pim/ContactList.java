/*
 * Device stand-in for JSR-75 PIM (the phone book), which no package registry serves: the list of
 * contacts that PIM.openPIMList(PIM.CONTACT_LIST, ...) returns.
 */
package javax.microedition.pim;

public interface ContactList extends PIMList {
}
