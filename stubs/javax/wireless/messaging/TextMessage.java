/*
 * Device stand-in for JSR-120 (Wireless Messaging API), which no package registry serves: a
 * message whose payload is text. org.microemu.cldc.sms.Connection makes and sends it.
 */
package javax.wireless.messaging;

public interface TextMessage extends Message {

    void setPayloadText(String data);
}
