/*
 * Device stand-in for the alarms of the MIDP push registry, whose MicroEmulator implementation
 * refuses every alarm. Given to MicroEmulator with "--impl org.microemu.cldc.push.AlarmRegistry",
 * as the file system is. It keeps one alarm per MIDlet class and answers the one it replaces, and
 * appends "MIDlet-class time" (time in milliseconds since 1970) as one line to the file named by
 * the system property push.alarms, or prints that line to standard output when the property is
 * unset or empty. Nothing is launched when an alarm falls due.
 */
package org.microemu.cldc.push;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Hashtable;
import java.util.Map;

import javax.microedition.io.ConnectionNotFoundException;

import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.ImplementationInitialization;
import org.microemu.microedition.io.PushRegistryDelegate;
import org.microemu.microedition.io.PushRegistryImpl;

public class AlarmRegistry extends PushRegistryImpl implements ImplementationInitialization {

    private final Hashtable alarms = new Hashtable();

    public void registerImplementation(Map parameters) {
        ImplFactory.register(PushRegistryDelegate.class, this);
    }

    public void notifyMIDletStart() {
    }

    public void notifyMIDletDestroyed() {
    }

    public long registerAlarm(String midlet, long time) throws ConnectionNotFoundException {
        Long previous = (Long) alarms.put(midlet, new Long(time));
        String line = midlet + " " + time;
        String file = System.getProperty("push.alarms");
        if (file == null || file.length() == 0) {
            System.out.println(line);
        } else {
            try {
                Writer out = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
                try {
                    out.write(line + "\n");
                } finally {
                    out.close();
                }
            } catch (IOException e) {
                throw new ConnectionNotFoundException(e.getMessage());
            }
        }
        return previous == null ? 0 : previous.longValue();
    }
}
