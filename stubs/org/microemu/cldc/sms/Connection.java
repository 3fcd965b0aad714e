/*
 * Device stand-in for the "sms://" protocol of JSR-120, which MicroEmulator lacks: its Connector
 * opens a scheme through the class org.microemu.cldc.<scheme>.Connection. send() appends the
 * number and the text, as one line "number: text", to the file named by the system property
 * sms.outbox (UTF-8), or prints that line to standard output when the property is unset or empty.
 */
package org.microemu.cldc.sms;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, MessageConnection {

    private String address;

    public javax.microedition.io.Connection open(String name) throws IOException {
        address = name.substring("sms://".length());
        return this;
    }

    public Message newMessage(String type) {
        return new Text();
    }

    public void send(Message msg) throws IOException {
        String line = address + ": " + ((Text) msg).text;
        String outbox = System.getProperty("sms.outbox");
        if (outbox == null || outbox.length() == 0) {
            System.out.println(line);
            return;
        }
        Writer out = new OutputStreamWriter(new FileOutputStream(outbox, true), "UTF-8");
        try {
            out.write(line + "\n");
        } finally {
            out.close();
        }
    }

    public void close() {
    }

    private static final class Text implements TextMessage {

        String text;

        public void setPayloadText(String data) {
            text = data;
        }
    }
}
