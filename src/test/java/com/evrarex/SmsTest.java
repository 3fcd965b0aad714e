package com.evrarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.BaseScreen;
import unnamed.Platform;
import unnamed.ReminderEntry;
import unnamed.SettingsStore;
import unnamed.TemplateData;
import unnamed.TemplateRepository;
import unnamed.TestHost;
import unnamed.TextBox;

/** Birthday messages at start, through the sms:// stand-in writing to the sms.outbox file. */
public class SmsTest {

    /**
     * Used to build birthdays as day-month, such as "5-Mar", matching how the people are stored.
     */
    private static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    private static File outbox;

    @BeforeClass
    public static void boot() throws Exception {
        TestHost.boot();
        outbox = File.createTempFile("outbox", ".txt");
        outbox.deleteOnExit();
        System.setProperty("sms.outbox", outbox.getPath());
        // Saved once for the class: clear deletes only Settings and People, so the template
        // outlives each test.
        new TemplateRepository().saveRecord("t-sms", "Greeting", "Many happy returns!");
    }

    @Before
    public void clear() throws Exception {
        // Opening the file without append truncates it, so sent() sees only this test's messages.
        new FileOutputStream(outbox).close();
        for (String name : new String[] {"Settings", "People"}) {
            try {
                // A store that does not exist yet, as on the first test, throws
                // RecordStoreException, which is ignored.
                RecordStore.deleteRecordStore(name);
            } catch (RecordStoreException e) {
            }
        }
        Calendar now = Calendar.getInstance();
        String today = now.get(Calendar.DAY_OF_MONTH) + "-" + MONTHS[now.get(Calendar.MONTH)];
        // Key, name, phone, birthday, template id, photo and extra; the empty extra means no
        // message has been sent this year.
        new ReminderEntry().set("p-sms", "Ann", "+15550123", today, "t-sms", "", "");
    }

    /** Settings as SettingsScreen stores them: alert 1 day ahead, so no alert for today. */
    private static void settings(String sms) {
        // The key includes the switch value, so a test adding "0" and then "1" uses two keys and
        // does not hit the StorageException(135) that RecordStore2.add throws for a key already
        // held.
        new SettingsStore().addRecord("s" + sms, sms, "8", "1", "8", "1", "");
    }

    /** Starts on a thread of its own, so that a modal alert fails the test instead of hanging it. */
    private static void start(final Birthday midlet) throws Exception {
        // A one-element array lets the anonymous thread hand its exception back to this method.
        final Throwable[] failure = new Throwable[1];
        Thread t = new Thread() {
            public void run() {
                try {
                    midlet.startApp();
                } catch (Throwable e) {
                    failure[0] = e;
                }
            }
        };
        t.start();
        // Waits at most 30 seconds; a thread still alive then means startApp is blocked, and the
        // next assertion fails.
        t.join(30000);
        assertFalse("startApp did not return", t.isAlive());
        assertNull(failure[0]);
    }

    private static List<String> sent() throws Exception {
        return Files.readAllLines(outbox.toPath(), StandardCharsets.UTF_8);
    }

    @Test
    public void smsOnSendsTodaysMessageOncePerYear() throws Exception {
        settings("1");
        Birthday midlet = new Birthday();
        start(midlet);
        // Ann's number and the text of template t-sms, on one line.
        assertEquals(Collections.singletonList("+15550123: Many happy returns!"), sent());

        RecordStore store = RecordStore.openRecordStore("People", false);
        RecordEnumeration e = store.enumerateRecords(null, null, false);
        byte[] record = e.nextRecord();
        TemplateData person = new TemplateData();
        person.load(record, record.length);
        assertEquals(1, e.numRecords());
        // After sending, the People store still holds one record, and its extra field holds the
        // current year.
        assertEquals(Integer.toString(Calendar.getInstance().get(Calendar.YEAR)), person.getExtra());

        // A second start in the same year sends nothing more, since the year is already recorded.
        start(midlet);
        assertEquals(1, sent().size());
    }

    @Test
    public void smsOffSendsNoneUntilItIsTurnedOn() throws Exception {
        settings("0");
        // With the switch off nothing is sent; after a Settings record with the switch on is
        // added, the next start sends Ann's message.
        start(new Birthday());
        assertEquals(Collections.emptyList(), sent());
        settings("1");
        start(new Birthday());
        assertEquals(1, sent().size());
    }

    @Test
    public void personWhoseTemplateIsGoneIsReportedAndTheOthersStillSent() throws Exception {
        settings("1");
        Calendar now = Calendar.getInstance();
        // Bob points at template t-gone, which was never saved.
        new ReminderEntry().set("p-gone", "Bob", "+15550999", now.get(Calendar.DAY_OF_MONTH) + "-" + MONTHS[now.get(Calendar.MONTH)], "t-gone", "", "");
        final String[] alert = new String[1];
        // answers OK, as the keypad gives it, to the first alert
        Thread ok = new Thread() {
            public void run() {
                // Polls every 50 ms, at most 200 times (about 10 seconds), and stops once an alert
                // has been seen.
                for (int i = 0; i < 200 && alert[0] == null; i++) {
                    BaseScreen shown = Platform.getInstance().getCurrent();
                    if (shown instanceof AlertForm) {
                        // The alert's message is taken from its first TextBox before the alert is
                        // answered.
                        alert[0] = ((TextBox) TestHost.collect(shown, TextBox.class, new Vector()).elementAt(0)).getText();
                        TestHost.press(-6);
                    }
                    try {
                        sleep(50);
                    } catch (InterruptedException e) {
                    }
                }
            }
        };
        ok.start();
        start(new Birthday());
        // Bob's missing template is reported in the alert, while Ann's message is still sent.
        assertEquals("Message cannot be delivered", alert[0]);
        assertEquals(Collections.singletonList("+15550123: Many happy returns!"), sent());
    }
}
