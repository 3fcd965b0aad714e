/*
 * Device stand-in for JSR-120 (Wireless Messaging API), which no package registry serves: the
 * type of every message. org.microemu.cldc.sms.Connection sends it.
 */
package javax.wireless.messaging;

public interface Message {
}
