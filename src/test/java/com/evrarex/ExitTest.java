package com.evrarex;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;

import unnamed.ReminderEntry;
import unnamed.SettingsStore;
import unnamed.TestHost;

/**
 * Exit schedules the next automatic launch through the push registry stand-in, which writes to
 * the push.alarms file. Exit ends MicroEmulator's MIDlet, so this class runs in a JVM of its own.
 */
public class ExitTest {

    private static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    private static void person(String key, Calendar day) {
        new ReminderEntry().set(key, key, "+15550124", day.get(Calendar.DAY_OF_MONTH) + "-" + MONTHS[day.get(Calendar.MONTH)], "", "", "");
    }

    @Test
    public void exitSchedulesTheNextLaunchForTheNearestBirthdayToCome() throws Exception {
        TestHost.boot();
        File alarms = File.createTempFile("alarms", ".txt");
        alarms.deleteOnExit();
        System.setProperty("push.alarms", alarms.getPath());
        // SMS off, alerts 1 day ahead, the alert hour 8
        new SettingsStore().addRecord("s-exit", "0", "8", "1", "8", "1", "");
        Calendar day = Calendar.getInstance();
        person("today", day);
        Birthday midlet = new Birthday();
        midlet.setStarted(true);
        // with only today's birthday there is no next time
        midlet.getNextTime();

        day.add(Calendar.DATE, 10);
        person("in-ten-days", day);
        midlet.startApp();
        midlet.destroyApp(true);
        // 08:00, the stored hour, on the day before
        day.add(Calendar.DATE, -1);
        day.set(Calendar.HOUR_OF_DAY, 8);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        List<String> lines = Files.readAllLines(alarms.toPath(), StandardCharsets.UTF_8);
        assertEquals(1, lines.size());
        String[] alarm = lines.get(0).split(" ");
        assertEquals(Birthday.class.getName(), alarm[0]);
        assertEquals(day.getTimeInMillis(), Long.parseLong(alarm[1]), 60000);
    }
}
