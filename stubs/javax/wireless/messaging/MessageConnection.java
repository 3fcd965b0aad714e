/*
 * Device stand-in for JSR-120 (Wireless Messaging API), which no package registry serves: the
 * connection that Connector.open("sms://number") returns. org.microemu.cldc.sms.Connection
 * implements it by writing each message to a file (see there).
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface MessageConnection extends Connection {

    String TEXT_MESSAGE = "text";

    Message newMessage(String type);

    void send(Message msg) throws IOException;
}
