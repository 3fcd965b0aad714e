package com.evrarex;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.PushRegistry;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import unnamed.MidletRegistry;
import unnamed.ThemeManager;
import unnamed.TemplateRecord;
import unnamed.ResourceBundle;
import unnamed.SettingsStore;
import unnamed.TemplateData;
import unnamed.TemplateRepository;
import unnamed.SettingsRecord;
import unnamed.StorageException;
import unnamed.ReminderEntry;

/**
 * The main MIDlet class
 *
 */
public class Birthday extends MIDlet implements Runnable {

    /**
     * All people records read from the "People" store
     */
    private TemplateData[] people = null;

    /**
     * Stream of the bundled MIDI tune
     */
    private InputStream midiStream;
    private String soundUrl;
    private String soundFile;
    private InputStream soundStream;
    private Player player;
    /**
     * People whose birthday is today
     */
    private TemplateData[] todaysPeople = null;
    private int alarmFlag;
    /**
     * Number of days before a birthday to give an alert
     */
    private int alertDays;
    /**
     * Hours added to the time of the next automatic launch
     */
    private int hourOffset;
    /**
     * 1 if birthday messages should be sent by SMS
     */
    private int smsEnabled;
    /**
     * 1 plays a sound on an alert, 0 flashes the backlight and vibrates
     */
    private int alertMode;
    /**
     * People whose birthday is alertDays away
     */
    private TemplateData[] alertPeople = null;
    /**
     * People whose birthday is not today, nearest first
     */
    private TemplateData[] upcomingPeople = null;
    /**
     * Delay until the next automatic launch
     */
    private long millisUntilNext;
    /**
     * When true, the splash screen is skipped
     */
    private boolean started = false;

    public Birthday() {
    }

    /**
     * Entry point: sets up the stores, checks for birthdays and shows the
     * home screen
     */
    public void startApp() {
        MidletRegistry.register(this);

        try {
            // The theme name is the first key in the bundle. If the bundle cannot be opened, the
            // current theme stays in place.
            ResourceBundle res = ResourceBundle.open("/myTheme.res");
            ThemeManager.getInstance().setTheme(res.getString(res.getKeys()[0]));
        } catch (IOException ex) {
        }

        /**
         *
         * Creates the Settings store with default values if it does not
         * exist yet
         */
        try {
            // Opening without create throws when the store does not exist, so the catch block runs
            // only when there is no Settings store yet.
            RecordStore.openRecordStore("Settings", false).closeRecordStore();
        } catch (RecordStoreException rse) {
            SettingsStore settingsManager = new SettingsStore();

            try {
                // The record id is the current time cast to int, which keeps only the low 32 bits
                // and may be negative.
                settingsManager.addRecord(Integer.toString((int) (System.currentTimeMillis())), "1", "8", "1", "8", "1", "");
            } catch (StorageException ex) {
            }
        }

        /**
         *
         * Creates the Template store with a default message if it does not
         * exist yet
         */
        try {
            RecordStore.openRecordStore("Template", false).closeRecordStore();
        } catch (RecordStoreException rse) {
            TemplateRepository templateManager = new TemplateRepository();

            try {
                // Seeds a single default template when there is no Template store yet.
                templateManager.saveRecord(Integer.toString((int) (System.currentTimeMillis())), "Happy Birthday", "Happy birthday, may this day always be a special one to remember.");
            } catch (StorageException ex) {
            }
        }

        SplashScreen splash = new SplashScreen();
        // Later calls to startApp from the Back and Home commands skip the splash once
        // setStarted(true) has been called.
        if (started == false) {
            splash.show();


            try {
                // Holds the splash for 10 ms before the stored settings are read.
                Thread.sleep(10);
            } catch (InterruptedException ie) {
            }
        }

        SettingsStore settingsManager = new SettingsStore();
        Vector settingsCollection = null;

        try {
            settingsCollection = settingsManager.loadAll();
            // Only the first settings record is used.
            SettingsRecord settings = (SettingsRecord) settingsCollection.elementAt(0);

            // The getter names do not describe the values. Hours fills alarmFlag, days fills
            // alertDays, minutes fills hourOffset, answer fills smsEnabled and sound-enabled fills
            // alertMode. A non-numeric value makes Integer.parseInt throw NumberFormatException,
            // which this catch block does not handle.
            alarmFlag = Integer.parseInt(settings.getHours());
            alertDays = Integer.parseInt(settings.getDays());
            hourOffset = Integer.parseInt(settings.getMinutes());
            smsEnabled = Integer.parseInt(settings.getAnswer());
            alertMode = Integer.parseInt(settings.getSoundEnabled());
            soundFile = settings.getFileName();
        } catch (StorageException sme) {
        }

        // Alerts for the coming birthdays and sends today's messages.
        setBithdaysAlert();

        HomeScreen home = new HomeScreen(this);

        // Closes any tune the alert thread started; setBithdaysAlert waits for that thread, so its
        // player is set by now.
        if (player != null) {
            player.close();
        }
        home.selectTab(0);
        home.show();
    }

    public void setStarted(boolean ready) {
        started = ready;
    }

    /**
     * Pauses this application for later use.
     *
     */
    public void pauseApp() {
    }

    /**
     * Schedules the next automatic launch and exits.
     * <p>
     *
     * @param unconditional true if the Destroy must succeed
     */
    public void destroyApp(boolean unconditional) {
        // The wake-up alarm is registered only when someone's birthday is still to come.
        getNextTime();
        if (upcomingPeople.length > 0) {
            // The push registry keeps one alarm per MIDlet, so this replaces any earlier one.
            schedule(millisUntilNext);
        }
        notifyDestroyed();
    }

    /**
     * Registers a wake-up alarm for this MIDlet class at the current time plus millis. Any failure
     * shows a message instead of being thrown.
     */
    public void schedule(long millis) {
        String name = this.getClass().getName();
        Date now = new Date();
        long nextTime = 0;

        try {
            nextTime = now.getTime() + millis;
            PushRegistry.registerAlarm(name, nextTime);
        } catch (Exception aale) {
            AlertForm alert = new AlertForm("Automatic launch cannot be performed");
            alert.show();
        }
    }

    /**
     * Runs on its own thread, started from setBithdaysAlert. alertMode 1 plays a sound, and 0
     * flashes the backlight and vibrates for 10 seconds. Any other value does nothing.
     */
    public void run() {
        if (alertMode == 1) {
            if (!soundFile.equals("")) {

                SettingsStore settingsManager = new SettingsStore();
                Vector settingsCollection = null;

                try {
                    settingsCollection = settingsManager.loadAll();
                } catch (StorageException sme) {
                }

                // The file URL is read again from the stored settings rather than taken from
                // soundFile.
                soundUrl = ((SettingsRecord) settingsCollection.elementAt(0)).getFileName();

                if (!soundUrl.equals("")) {
                    try {
                        soundStream = ((FileConnection) Connector.open(soundUrl)).openInputStream();
                    } catch (IOException ioe) {
                        AlertForm alert = new AlertForm(ioe.getMessage());
                        alert.show();
                        // Without the file there is nothing to play.
                        return;
                    }
                    try {
                        // The chosen file is always played as audio/mpeg, once.
                        player = Manager.createPlayer(soundStream, "audio/mpeg");
                        player.prefetch();
                        player.start();
                    } catch (IOException ioe) {
                        AlertForm alert = new AlertForm(ioe.getMessage());
                        alert.show();
                    } catch (MediaException e) {
                        AlertForm alert = new AlertForm(e.getMessage());
                        alert.show();
                    } catch (Error e) {
                        if (e instanceof OutOfMemoryError) {
                            AlertForm alert = new AlertForm("File is too large to play");
                            alert.show();
                        }
                    }
                }
            }
            // soundFile is not changed above, so the bundled tune plays only when no file is set,
            // never after a file.
            if (soundFile.equals("")) {
                midiStream = getClass().getResourceAsStream("/furelise.mid");
                player = null;
                try {
                    player = Manager.createPlayer(midiStream, "audio/midi");
                    player.prefetch();
                    // A loop count of -1 repeats the tune until the player is stopped or closed.
                    player.setLoopCount(-1);
                    player.start();
                } catch (IOException ioe) {
                } catch (MediaException e) {
                }
            }
        }
        if (alertMode == 0) {
            Display.getDisplay(this).flashBacklight(10000);
            Display.getDisplay(this).vibrate(10000);
        }
    }

    /**
     * Sends the chosen template message by SMS to everyone whose birthday is
     * today and who has not been sent one this year, then records the year.
     */
    public void sendSMS() {
        // addr[i] and data[i] are filled by index, so both belong to todaysPeople[i].
        String[] addr = new String[todaysPeople.length];
        String[] data = new String[todaysPeople.length];

        for (int i = 0; i < todaysPeople.length; i++) {
            addr[i] = todaysPeople[i].getPhone();
            data[i] = todaysPeople[i].getNotes();
        }

        ReminderEntry reminderManager[] = new ReminderEntry[todaysPeople.length];
        TemplateRepository templateManager[] = new TemplateRepository[todaysPeople.length];
        TemplateRecord chosenMessage = null;
        Calendar calendar = Calendar.getInstance();
        calendar.getTime();
        int curYear = calendar.get(calendar.YEAR);

        /**
         * Loop through the people whose birthday is today.
         */
        for (int i = 0; i < todaysPeople.length; i++) {
            try {
                reminderManager[i] = new ReminderEntry();
                templateManager[i] = new TemplateRepository();
                // The template is looked up by the name held in the person's notes field; null
                // when no template has that name.
                chosenMessage = templateManager[i].loadRecord(todaysPeople[i].getNotes());
            } catch (StorageException sme) {
                chosenMessage = null;
            }

            // A person whose extra field already holds the current year is skipped. The single &
            // evaluates both sides even when SMS is off.
            if (smsEnabled == 1 & !todaysPeople[i].getExtra().equals(Integer.toString(curYear))) {
                try {
                    // Without a template this throws, and the message is reported as not delivered.
                    String msg = chosenMessage.getBody();

                    /**
                     * Open connection and obtain new MessageConnection.
                     */
                    MessageConnection conn = (MessageConnection) Connector.open("sms://" + addr[i].trim());
                    /**
                     * Obtain new blank TextMessage for sending.
                     */
                    TextMessage sms = (TextMessage) conn.newMessage(MessageConnection.TEXT_MESSAGE);
                    /**
                     * Set message's payload text to the message text.
                     */
                    sms.setPayloadText(msg);
                    /**
                     * Use connection's send() method to perform actual message
                     * delivery.
                     */
                    System.out.println(msg);
                    conn.send(sms);
                    try {
                        // Only a message that went out records the current year as the last value.
                        reminderManager[i].set(todaysPeople[i].getName(), todaysPeople[i].getEmail(), todaysPeople[i].getPhone(), todaysPeople[i].getAddress(), todaysPeople[i].getNotes(), todaysPeople[i].getCategory(), Integer.toString(curYear));
                    } catch (StorageException ex) {
                    }
                    conn.close();
                } catch (Exception ioe) {
                    AlertForm alert = new AlertForm("Message cannot be delivered");
                    alert.show();
                }
            }
        }
    }

    /**
     * Loads all people and collects those whose birthday is today.
     */
    public void setBithdaysToday() {
        int i = 0;
        try {
            // Passing true creates an empty People store if none exists, which gives zero people.
            RecordStore recStore = RecordStore.openRecordStore("People", true);
            RecordEnumeration baseManager = recStore.enumerateRecords(null, null, false);

            people = new TemplateData[baseManager.numRecords()];

            while (baseManager.hasNextElement()) {
                byte[] byteRecord = baseManager.nextRecord();

                try {
                    people[i] = new TemplateData();
                    people[i].load(byteRecord, byteRecord.length);
                    // A record that fails to load does not advance i, so the next record reuses
                    // its slot. Slots past the last loaded record are cut off below.
                    i++;
                } catch (StorageException sme) {
                }
            }
            baseManager.destroy();
            recStore.closeRecordStore();
        } catch (RecordStoreException rse) {
        }
        people = loaded(people, i);

        int tempCount = 0;
        // Counting first sizes todaysPeople exactly. Both passes must use the same test so the
        // counts agree.
        for (int k = 0; k < people.length; k++) {
            if (daysUntil(people[k]) == 0) {
                tempCount++;
            }
        }

        todaysPeople = new TemplateData[tempCount];

        int u = 0;
        for (int j = 0; j < people.length; j++) {
            if (daysUntil(people[j]) == 0) {
                todaysPeople[u] = people[j];
                u++;
            }
        }
    }

    public void setBithdaysAlert() {
        // Loads all people and alerts for those exactly alertDays away. It then collects today's
        // birthdays and sends their messages.
        int i = 0;
        try {
            RecordStore recStore = RecordStore.openRecordStore("People", true);
            RecordEnumeration baseManager = recStore.enumerateRecords(null, null, false);

            people = new TemplateData[baseManager.numRecords()];

            while (baseManager.hasNextElement()) {
                byte[] byteRecord = baseManager.nextRecord();

                try {
                    people[i] = new TemplateData();
                    people[i].load(byteRecord, byteRecord.length);
                    i++;
                } catch (StorageException sme) {
                }
            }
            baseManager.destroy();
            recStore.closeRecordStore();
        } catch (RecordStoreException rse) {
        }
        people = loaded(people, i);

        int tempCount = 0;
        for (int k = 0; k < people.length; k++) {
            // With alertDays 0, the alert list and today's list hold the same people.
            if (daysUntil(people[k]) == alertDays) {
                tempCount++;
            }
        }

        alertPeople = new TemplateData[tempCount];

        int u = 0;
        String names = "The following people have birthdays in " + alertDays + " day(s):" + "\n";
        for (int j = 0; j < people.length; j++) {
            if (daysUntil(people[j]) == alertDays) {
                alertPeople[u] = people[j];
                // The list is numbered from 1 and shows the value from getEmail.
                names += (u + 1) + ": " + alertPeople[u].getEmail() + "\n";
                u++;
            }
        }

        if (tempCount > 0) {
            // Sound or vibration runs on a separate thread, so the dialog is shown at once.
            Thread processAudio = new Thread(this);
            processAudio.start();
            AlertForm dialog = new AlertForm(names);
            dialog.show();
            try {
                // The tune plays until the alert is dismissed: startApp closes the player next.
                processAudio.join();
            } catch (InterruptedException ie) {
            }
        }

        int todayCount = 0;
        for (int k = 0; k < people.length; k++) {
            if (daysUntil(people[k]) == 0) {
                todayCount++;
            }
        }

        todaysPeople = new TemplateData[todayCount];

        int todayIndex = 0;
        for (int j = 0; j < people.length; j++) {
            if (daysUntil(people[j]) == 0) {
                todaysPeople[todayIndex] = people[j];
                todayIndex++;
            }
        }

        if (todaysPeople.length > 0) {
            sendSMS();
        }
    }

    /**
     * Sorts the people by days until their birthday and computes the delay
     * until the alert for the nearest birthday that is not today.
     */
    public void getNextTime() {
        int i = 0;

        try {
            RecordStore recStore = RecordStore.openRecordStore("People", true);
            RecordEnumeration baseManager = recStore.enumerateRecords(null, null, false);

            people = new TemplateData[baseManager.numRecords()];

            while (baseManager.hasNextElement()) {
                byte[] byteRecord = baseManager.nextRecord();

                try {
                    people[i] = new TemplateData();
                    people[i].load(byteRecord, byteRecord.length);
                    i++;
                } catch (StorageException sme) {
                }
            }
            baseManager.destroy();
            recStore.closeRecordStore();
        } catch (RecordStoreException rse) {
        }
        people = loaded(people, i);

        TemplateData tempPerson;
        TemplateData[] tempArray = people;

        // Exchange sort, ascending by days until the birthday. daysUntil runs twice per
        // comparison, so the cost grows with the square of the number of people.
        for (int p = 0; p < tempArray.length; p++) {
            for (int k = p + 1; k < tempArray.length; k++) {
                if (daysUntil(tempArray[k]) < daysUntil(tempArray[p])) {
                    tempPerson = tempArray[p];
                    tempArray[p] = tempArray[k];
                    tempArray[k] = tempPerson;
                }
            }
        }

        people = tempArray;

        int tempCount = 0;
        for (int k = 0; k < people.length; k++) {
            if (daysUntil(people[k]) != 0) {
                tempCount++;
            }
        }

        // Keeps the sorted order, so upcomingPeople[0] is the nearest birthday that is not today.
        upcomingPeople = new TemplateData[tempCount];

        int u = 0;
        for (int j = 0; j < people.length; j++) {
            if (daysUntil(people[j]) != 0) {
                upcomingPeople[u] = people[j];
                u++;
            }
        }

        // With no one whose birthday is not today, there is no next time.
        if (upcomingPeople.length == 0) {
            return;
        }
        TemplateData nextUpcomingPerson = upcomingPeople[0];
        String tempBday = nextUpcomingPerson.getAddress();
        // The birthday is stored as "day-Mon". For example, "7-Mar" gives day 7 and month index 2.
        // An unrecognized month name leaves index 0.
        int dashIndex = tempBday.indexOf("-");
        int day = Integer.parseInt(tempBday.substring(0, dashIndex));
        String monthStr = tempBday.substring(dashIndex + 1);
        String[] months = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
        int month = 0;
        for (int i1 = 0; i1 < months.length; i1++) {
            if (monthStr.equals(months[i1])) {
                month = i1;
            }
        }

        Calendar caldayOfBbirthday = Calendar.getInstance();
        Calendar currentDay = Calendar.getInstance();

        // Calendar.MONTH counts from 0, matching the array index. The year stays the current one.
        caldayOfBbirthday.set(caldayOfBbirthday.MONTH, month);
        caldayOfBbirthday.set(caldayOfBbirthday.DAY_OF_MONTH, day);
        // HOUR 0 together with AM_PM 0 is midnight at the start of the day.
        caldayOfBbirthday.set(caldayOfBbirthday.HOUR, 0);
        caldayOfBbirthday.set(caldayOfBbirthday.MINUTE, 0);
        caldayOfBbirthday.set(caldayOfBbirthday.SECOND, 0);
        caldayOfBbirthday.set(caldayOfBbirthday.MILLISECOND, 0);
        caldayOfBbirthday.set(caldayOfBbirthday.AM_PM, Calendar.AM);

        Date dayOfbirthday = caldayOfBbirthday.getTime();
        int dayOfWeek = caldayOfBbirthday.get(caldayOfBbirthday.DAY_OF_WEEK);

        String[] myDays = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};



        // Unlike in daysUntil, the current time is not cut back to midnight, so diff runs from
        // this moment.
        Date currDay = currentDay.getTime();
        long diff = 0;

        if (dayOfbirthday.getTime() > currDay.getTime()) {
            diff = dayOfbirthday.getTime() - currDay.getTime();
        } else if (dayOfbirthday.getTime() < currDay.getTime()) {
            // A birthday already past this year is placed 365 days after its date this year. The L
            // keeps the product, 31,536,000,000, in long range.
            diff = 3600L * 24 * 365 * 1000;
            diff = diff - (currDay.getTime() - dayOfbirthday.getTime());
        } else if (dayOfbirthday.getTime() == currDay.getTime()) {
            diff = 0;
        }

        Calendar currentTime = Calendar.getInstance();
        Date dateOfAnniversary = currentTime.getTime();
        // Aims at hourOffset hours after midnight on the day before the birthday. Example: at
        // exactly midnight, with the birthday 3 days ahead and hourOffset 8, this gives
        // 259,200,000 + 28,800,000 − 86,400,000 = 201,600,000 ms. That is 56 hours, landing at
        // 08:00 the day before.
        millisUntilNext = diff + hourOffset * 60 * 60 * 1000 - 3600 * 24 * 1000;
    }

    /**
     * The first count people of list: those that loaded.
     */
    private static TemplateData[] loaded(TemplateData[] list, int count) {
        TemplateData[] result = new TemplateData[count];
        System.arraycopy(list, 0, result, 0, count);
        return result;
    }

    /**
     * Returns the number of days from today until the birthday stored as
     * "day-Mon" in the record's address field.
     */
    private static int daysUntil(TemplateData person) {
        // The address field must hold a number, a dash and a three-letter month name. Without a
        // dash, substring throws.
        String tempBday = person.getAddress();
        int dashIndex = tempBday.indexOf("-");
        int day = Integer.parseInt(tempBday.substring(0, dashIndex));
        String monthStr = tempBday.substring(dashIndex + 1);
        String[] months = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
        int month = 0;
        for (int i = 0; i < months.length; i++) {
            if (monthStr.equals(months[i])) {
                month = i;
            }
        }

        Calendar caldayOfBbirthday = Calendar.getInstance();
        Calendar currentDay = Calendar.getInstance();

        caldayOfBbirthday.set(caldayOfBbirthday.MONTH, month);
        caldayOfBbirthday.set(caldayOfBbirthday.DAY_OF_MONTH, day);
        caldayOfBbirthday.set(caldayOfBbirthday.HOUR, 0);
        caldayOfBbirthday.set(caldayOfBbirthday.MINUTE, 0);
        caldayOfBbirthday.set(caldayOfBbirthday.SECOND, 0);
        caldayOfBbirthday.set(caldayOfBbirthday.MILLISECOND, 0);
        caldayOfBbirthday.set(caldayOfBbirthday.AM_PM, Calendar.AM);

        Date dayOfbirthday = caldayOfBbirthday.getTime();
        int dayOfWeek = caldayOfBbirthday.get(caldayOfBbirthday.DAY_OF_WEEK);

        String[] myDays = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};


        // Cutting today back to midnight makes the difference a whole number of days.
        currentDay.set(currentDay.HOUR, 0);
        currentDay.set(currentDay.MINUTE, 0);
        currentDay.set(currentDay.SECOND, 0);
        currentDay.set(currentDay.MILLISECOND, 0);
        currentDay.set(currentDay.AM_PM, Calendar.AM);

        Date currDay = currentDay.getTime();

        long diff = 0;

        if (dayOfbirthday.getTime() > currDay.getTime()) {
            diff = dayOfbirthday.getTime() - currDay.getTime();
            // A day is 86,400,000 ms, which still fits in an int. Half a day is added first, so
            // a day shortened by a daylight-saving change still counts as a whole day.
            diff = (diff + 3600 * 12 * 1000) / (3600 * 24 * 1000);
        } else if (dayOfbirthday.getTime() < currDay.getTime()) {
            // A past birthday counts as 365 days after its date. For example, one 10 days ago
            // gives 355.
            diff = 365;
            diff = diff - (currDay.getTime() - dayOfbirthday.getTime() + 3600 * 12 * 1000) / (3600 * 24 * 1000);
        } else if (dayOfbirthday.getTime() == currDay.getTime()) {
            diff = 0;
        }
        return (int) diff;
    }
}
