package unnamed;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Boots MicroEmulator in this JVM once, with RMS kept in memory and no window, so that tests can
 * use Display, Canvas, RecordStore and FileConnection. Tests may then create the MIDlets they need.
 */
public final class TestHost extends MIDlet {

    private static volatile TestHost booted;

    public static synchronized MIDlet boot() {
        if (booted == null) {
            System.setProperty("java.awt.headless", "true");
            new Thread() {
                public void run() {
                    Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                            "--impl", "org.microemu.cldc.file.FileSystem",
                            "--impl", "org.microemu.cldc.push.AlarmRegistry", TestHost.class.getName()});
                }
            }.start();
            for (int i = 0; i < 300 && booted == null; i++) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
            }
            if (booted == null) {
                throw new IllegalStateException("MicroEmulator did not start");
            }
        }
        return booted;
    }

    /** A key through MicroEmulator's display, as the phone's keypad gives it. */
    public static void press(int keyCode) {
        MIDletBridge.getMIDletAccess(Platform.getInstance().getMidlet()).getDisplayAccess().keyPressed(keyCode);
    }

    /** Lets MicroEmulator's event queue (keys, setCurrent), then the toolkit's event thread run what is queued. */
    public static void settle() throws Exception {
        final Object done = new Object();
        Runnable notify = new Runnable() {
            public void run() {
                synchronized (done) {
                    done.notifyAll();
                }
            }
        };
        synchronized (done) {
            Platform.getInstance().getDisplay().callSerially(notify);
            done.wait(5000);
        }
        synchronized (done) {
            Platform.getInstance().post(notify);
            done.wait(5000);
        }
    }

    /** The items of a class in the tree under root, root too, in order, added to found. */
    public static Vector collect(Item root, Class type, Vector found) {
        if (type.isInstance(root)) {
            found.addElement(root);
        }
        if (root instanceof Panel) {
            for (int i = 0; i < ((Panel) root).getComponentCount(); i++) {
                collect(((Panel) root).getComponentAt(i), type, found);
            }
        }
        return found;
    }

    protected void startApp() {
        booted = this;
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
