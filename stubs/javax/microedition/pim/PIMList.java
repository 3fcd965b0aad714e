/*
 * Device stand-in for JSR-75 PIM (the phone book), which no package registry serves: an open PIM
 * list and its items.
 */
package javax.microedition.pim;

import java.util.Enumeration;

public interface PIMList {

    Enumeration items() throws PIMException;

    void close() throws PIMException;
}
