/*
 * Device stand-in for JSR-75 PIM (the phone book), which no package registry serves: thrown when
 * the contact list cannot be read.
 */
package javax.microedition.pim;

public class PIMException extends Exception {

    public PIMException(String detailMessage) {
        super(detailMessage);
    }
}
