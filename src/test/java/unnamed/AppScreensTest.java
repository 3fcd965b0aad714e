/*
 * Drives the Birthdays application's screens end to end inside the emulator that TestHost boots,
 * with one Birthday MIDlet shared by every test and started once before them. Each test builds a
 * screen and finds its buttons, labels and fields by walking the item tree with collect. Key
 * presses run on the toolkit's event thread through onEvents, which also dismisses any AlertForm
 * that comes up and records its text in the shared alerts vector. Tests that delete the Settings
 * or Template store put a record back in a finally block, so the shared in-memory stores stay
 * usable for the tests after them. Assertions read the screen now current on Platform, or the
 * records the screens wrote.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.TestHost.collect;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

import com.evrarex.AlertForm;
import com.evrarex.Birthday;
import com.evrarex.HomeScreen;

/** The Birthdays list, the new-person form, Add From Contacts, the file browser's View and the settings Reset. */
public class AppScreensTest {

    /**
     * Three-letter month names indexed by Calendar.MONTH, which counts from 0, so the day-month
     * strings built from them look like "5-Mar".
     */
    private static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug",
            "Sep", "Oct", "Nov", "Dec"};
    /**
     * The one application instance for all tests, registered with MidletRegistry before startApp
     * runs.
     */
    private static Birthday midlet;
    /**
     * Alert texts that onEvents answered, in the order shown; onEvents never clears it, so a test
     * empties it just before the press whose alert it checks at index 0.
     */
    private static Vector alerts = new Vector();

    @BeforeClass
    public static void boot() throws Exception {
        // Must run before any MIDlet is created; TestHost.boot returns at once when the emulator
        // is already up for this JVM.
        TestHost.boot();
        midlet = new Birthday();
        midlet.setStarted(true);
        MidletRegistry.register(midlet);
        // the first start makes the Settings and Template stores
        onEvents(new Runnable() {
            public void run() {
                // Run through onEvents so that any alert shown on first start is answered and
                // class setup does not hang.
                midlet.startApp();
            }
        });
    }

    // runs the task on the event thread and waits for it, answering OK to each alert it shows
    private static void onEvents(final Runnable task) throws Exception {
        // Counted down only after task.run returns, so a task that throws leaves the count at 1
        // and the assertion below fails.
        final CountDownLatch done = new CountDownLatch(1);
        Platform.getInstance().post(new Runnable() {
            public void run() {
                task.run();
                done.countDown();
            }
        });
        // Polls up to 100 times at 50 ms, about 5 s in all; each time the current screen is an
        // AlertForm, its first TextBox text is recorded and dismiss is posted as a separate event.
        for (int i = 0; i < 100 && !done.await(50, TimeUnit.MILLISECONDS); i++) {
            final BaseScreen shown = Platform.getInstance().getCurrent();
            if (shown instanceof AlertForm) {
                alerts.addElement(texts(shown, TextBox.class).elementAt(0));
                Platform.getInstance().post(new Runnable() {
                    public void run() {
                        ((AlertForm) shown).dismiss();
                    }
                });
                // The extra wait gives the dismiss event time to let the task finish, making it
                // less likely that the next poll finds the same alert and records it twice.
                done.await(200, TimeUnit.MILLISECONDS);
            }
        }
        assertTrue("event thread task did not finish", done.getCount() == 0);
    }

    // texts of the labels (ScrollLabel) or fields (TextBox) in the tree, in order
    private static Vector texts(Item root, Class type) {
        // collect walks depth first with the root included, so the output is in layout order; any
        // item that is not a TextBox is cast to ScrollLabel, so the type passed must be one of
        // those two or a subclass of one.
        Vector items = collect(root, type, new Vector()), out = new Vector();
        for (int i = 0; i < items.size(); i++) {
            Object item = items.elementAt(i);
            out.addElement(item instanceof TextBox ? ((TextBox) item).getText() : ((ScrollLabel) item).getText());
        }
        return out;
    }

    // FIRE on the button with this label, as the keypad gives it
    private static void press(Item screen, String label) throws Exception {
        // Only the first button in tree order whose text equals label is pressed, and the press
        // goes through onEvents so that alerts it raises are answered.
        Vector buttons = collect(screen, ActionButton.class, new Vector());
        for (int i = 0; i < buttons.size(); i++) {
            final ActionButton button = (ActionButton) buttons.elementAt(i);
            if (label.equals(button.getText())) {
                onEvents(new Runnable() {
                    public void run() {
                        button.keyPressed(Canvas.FIRE);
                    }
                });
                return;
            }
        }
        // A missing button fails the test instead of letting it go on against an unchanged screen.
        throw new AssertionError("no button " + label);
    }

    /**
     * A new BirthdaysScreen is built on each call so the list is read anew after every save or
     * delete; the first ComboBoxWidget in it is the people list.
     */
    private static ComboBoxWidget peopleList() {
        return (ComboBoxWidget) collect(new BirthdaysScreen(midlet), ComboBoxWidget.class, new Vector()).elementAt(0);
    }

    /**
     * Linear scan of the model comparing name with each row's getEmail; -1 means absent, and with
     * an empty name it shows that no nameless row was stored.
     */
    private static int row(ComboBoxWidget list, String name) {
        for (int i = 0; i < list.getModel().size(); i++) {
            if (name.equals(((TemplateData) list.getModel().getItem(i)).getEmail())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void addedPersonIsListedOpensInPersonFormAndIsDeleted() throws Exception {
        // Birthday three days ahead, written with an unpadded day: 28 Jan plus 3 gives "31-Jan",
        // and because Calendar.add rolls over, 30 Dec gives "2-Jan".
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 3);
        String birthday = day.get(Calendar.DAY_OF_MONTH) + "-" + MONTHS[day.get(Calendar.MONTH)];
        // The nanoTime suffix keeps the name unique among the people stored by earlier tests in
        // the same JVM.
        String name = "Ann " + System.nanoTime();

        BirthdayForm form = new BirthdayForm(midlet, false, false);
        form.fillFields("", "+15550001", birthday, 0);
        alerts.removeAllElements();
        // Saving with an empty name must raise "Enter the Name" and must store no row with an
        // empty name.
        press(form, "Save");
        assertEquals("Enter the Name", alerts.elementAt(0));
        assertEquals(-1, row(peopleList(), ""));

        form.fillFields(name, "+15550001", birthday, 0);
        press(form, "Save");
        final ComboBoxWidget list = peopleList();
        int row = row(list, name);
        assertTrue(row >= 0);
        // The renderer builds the row item the list would paint, and its labels must include the
        // countdown "3 days".
        Item drawn = list.getRenderer().getListItem(list, list.getModel().getItem(row), row, false);
        assertTrue(texts(drawn, ScrollLabel.class).contains("3 days"));

        // FIRE on the selected row opens that person's PersonForm, whose fields are expected in
        // the order name, phone, birthday.
        list.setSelectedIndex(row);
        onEvents(new Runnable() {
            public void run() {
                list.keyPressed(Canvas.FIRE);
            }
        });
        BaseScreen person = Platform.getInstance().getCurrent();
        assertTrue(person instanceof PersonForm);
        Vector fields = texts(person, TextField2.class);
        assertEquals(name, fields.elementAt(0));
        assertEquals("+15550001", fields.elementAt(1));
        assertEquals(birthday, fields.elementAt(2));

        // Delete on the PersonForm removes the record, so a freshly built list no longer has the
        // name.
        press(person, "Delete");
        assertEquals(-1, row(peopleList(), name));
    }

    // a new folder under MicroEmulator's file:///c/ holding one file; answers the folder's name
    private static String place(String name, byte[] bytes) throws Exception {
        // The nanoTime suffix gives each call its own folder; the name returned is then opened as
        // a child of "c/".
        File folder = new File(System.getProperty("user.home"), ".microemulator/filesystem/c/apptest" + System.nanoTime());
        folder.mkdirs();
        // deleteOnExit removes entries in the reverse order of registration, so the file
        // registered after the folder goes first and the folder is empty when its own turn comes.
        folder.deleteOnExit();
        File file = new File(folder, name);
        Files.write(file.toPath(), bytes);
        file.deleteOnExit();
        return folder.getName();
    }

    @Test
    public void viewOpensADirectoryThenImportsAPhotoIntoPersonForm() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 7 by 5 PNG; the final loop looks for exactly this size among the form's label
        // icons.
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", png);
        String dir = place("pic.png", png.toByteArray());
        // The stored person and the browser share the key k-view and the same values, so importing
        // a file is expected to come back to this person's form.
        new SessionAccess().save("k-view", "Bo", "+1", "05-Mar", "", "", "");
        FileBrowser browser = new FileBrowser(midlet, 2, "k-view", "Bo", "+1", "05-Mar", 0);

        // Each ViewFileTask runs on the test thread: "c/" and then the new folder navigate down,
        // and a file name imports that file.
        new ViewFileTask(browser, "c/").run();
        new ViewFileTask(browser, dir + "/").run();
        // MicroEmulator puts a Displayable up a little later
        Object listing = null;
        // Polls up to 100 times at 50 ms, until the current Displayable is a List whose title ends
        // with the folder.
        for (int i = 0; i < 100 && !(listing instanceof List && ((List) listing).getTitle().endsWith(dir + "/")); i++) {
            Thread.sleep(50);
            listing = Platform.getInstance().getDisplay().getCurrent();
        }
        assertEquals("c/" + dir + "/", ((List) listing).getTitle());
        // The picture is expected as the second entry of the listing.
        assertEquals("pic.png", ((List) listing).getString(1));

        new ViewFileTask(browser, "pic.png").run();
        BaseScreen form = Platform.getInstance().getCurrent();
        assertTrue(form instanceof PersonForm);
        assertEquals("Bo", texts(form, TextField2.class).elementAt(0));
        Vector labels = collect(form, ScrollLabel.class, new Vector());
        // shown becomes true if any label carries a 7 by 5 icon, that is, the imported PNG.
        boolean shown = false;
        for (int i = 0; i < labels.size(); i++) {
            Image2 icon = ((ScrollLabel) labels.elementAt(i)).getIcon();
            shown |= icon != null && icon.getWidth() == 7 && icon.getHeight() == 5;
        }
        assertTrue(shown);
    }

    @Test
    public void resetThenAnAudioFileIsSavedAndHomeStartsAgain() throws Exception {
        // Reset is pressed on a new SettingsScreen; the first settings record read afterwards must
        // hold sound flag "1".
        press(new SettingsScreen(midlet), "Reset");
        // the defaults that the first start stores: sound on
        assertEquals("1", ((SettingsRecord) new SettingsStore().readAll().elementAt(0)).getSoundEnabled());
        // A file that only starts like a Standard MIDI file header, given a .mid name.
        String dir = place("tune.mid", "MThd".getBytes());

        // the browser AudioPicker opens: importing a file shows Settings with its URL
        FileBrowser browser = new FileBrowser(midlet, 3, "", "", "", "", 0);
        browser.openDirectory("c/");
        browser.openDirectory(dir + "/");
        browser.importFile("tune.mid");
        final BaseScreen settings = Platform.getInstance().getCurrent();
        String url = "file://localhost/c/" + dir + "/tune.mid";
        assertTrue(texts(settings, TextBox.class).contains(url));
        // Save must write that URL as the settings record's file name.
        press(settings, "Save");
        assertEquals(url, ((SettingsRecord) new SettingsStore().readAll().elementAt(0)).getFileName());

        // its Home soft key starts the application again from the stored settings
        onEvents(new Runnable() {
            public void run() {
                // Key code -6 with game action 0, sent through onEvents because restarting the
                // application runs on the event thread.
                settings.keyEvent(-6, 0);
            }
        });
        assertTrue(Platform.getInstance().getCurrent() instanceof HomeScreen);
        // The second ListScreen must show "8.00", which goes with the hour value "8" stored in the
        // default record.
        Vector lists = collect(new SettingsScreen(midlet), ListScreen.class, new Vector());
        assertEquals("8.00", ((ListScreen) lists.elementAt(1)).getSelectedValue());
    }

    @Test
    public void chosenContactFillsBirthdayForm() throws Exception {
        File book = File.createTempFile("contacts", ".txt");
        book.deleteOnExit();
        // One "name;number" line per contact; the pim.contacts property points the contact source
        // at this file, and row 1 must be Bob Ray.
        Files.write(book.toPath(), Arrays.asList("Ann Lee;+15550001", "Bob Ray;+15550002"), StandardCharsets.UTF_8);
        System.setProperty("pim.contacts", book.getPath());

        // As PersonForm's "Add From Contacts" opens it.
        ContactBrowser browser = new ContactBrowser(midlet, 1, "", "");
        browser.show();
        // Polls up to 50 times at 100 ms until the emulator has put up the contact List.
        for (int i = 0; i < 50 && !(Platform.getInstance().getDisplay().getCurrent() instanceof List); i++) {
            Thread.sleep(100);
        }
        List list = (List) Platform.getInstance().getDisplay().getCurrent();
        // Row 1, the second contact, is selected and SELECT_COMMAND is delivered directly on the
        // test thread.
        list.setSelectedIndex(1, true);
        browser.commandAction(List.SELECT_COMMAND, list);

        BaseScreen form = Platform.getInstance().getCurrent();
        assertTrue(form instanceof BirthdayForm);
        Vector values = texts(form, TextField2.class);
        assertEquals("Bob Ray", values.elementAt(0));
        assertEquals("+15550002", values.elementAt(1));
        // the empty birthday that PersonForm hands on leaves the form's own date, today
        Calendar today = Calendar.getInstance();
        int day = today.get(Calendar.DAY_OF_MONTH);
        // The form writes the day padded to two digits, so 7 March gives "07-Mar" and 12 March
        // gives "12-Mar".
        assertEquals((day < 10 ? "0" : "") + day + "-" + MONTHS[today.get(Calendar.MONTH)], values.elementAt(2));
    }

    @Test
    public void withTheCalendarOnTheKeysReachAndShowPersonFormsLastButton() throws Exception {
        new SessionAccess().save("k-keys", "Cy", "+1", "05-Mar", "", "", "");
        final PersonForm form = new PersonForm(midlet, "k-keys", true, false);
        // The last ActionButton in tree order must be Delete, the button the keys have to reach.
        Vector buttons = collect(form, ActionButton.class, new Vector());
        final Item delete = (Item) buttons.lastElement();
        assertEquals("Delete", ((ActionButton) delete).getText());
        // After each DOWN the form is painted into this 176 by 176 image, so any layout or
        // scrolling done while painting is finished before the next key; at most 40 keys are sent.
        final Image screen = Image.createImage(176, 176);
        onEvents(new Runnable() {
            public void run() {
                form.show();
                for (int i = 0; i < 40 && !delete.hasFocus(); i++) {
                    form.keyEvent(0, Canvas.DOWN);
                    form.paintScreen(new Painter(screen.getGraphics()), 176, 176);
                }
            }
        });
        assertTrue(delete.hasFocus());
        // The button's bottom edge must lie inside the form's box, so the focus has scrolled it
        // fully into view.
        assertTrue(delete.getAbsoluteY() + delete.getHeight() <= form.getY() + form.getHeight());
    }

    @Test
    public void fileThatCannotBeDeletedLeavesItsAlertUp() throws Exception {
        String dir = place("gone.txt", "x".getBytes());
        FileBrowser browser = new FileBrowser(midlet, 2, "", "", "", "", 0);
        browser.openDirectory("c/");
        browser.openDirectory(dir + "/");
        // another program removed it after the listing was shown
        new File(System.getProperty("user.home"), ".microemulator/filesystem/c/" + dir + "/gone.txt").delete();
        browser.deleteEntry("gone.txt");
        // settle lets both the emulator's queue and the toolkit's event thread run, so an alert
        // raised by the failed delete is current before the check.
        TestHost.settle();
        assertTrue(Platform.getInstance().getDisplay().getCurrent() instanceof javax.microedition.lcdui.Alert);
    }

    // --- person screens (PersonForm, BirthdayScreen) ---

    @Test
    public void personFormOpensWithoutAStoredEntryAndSavesWithNoTemplates() throws Exception {
        // With the Template store gone, PersonForm must build and save with no templates at all.
        javax.microedition.rms.RecordStore.deleteRecordStore("Template");
        try {
            // A one-element array lets the Runnable hand the form built on the event thread back
            // to the test thread.
            final PersonForm[] form = new PersonForm[1];
            onEvents(new Runnable() {
                public void run() {
                    form[0] = new PersonForm(midlet, "k-fresh", false, false);
                }
            });
            assertEquals("", texts(form[0], TextField2.class).elementAt(0));
            // as the file browser hands the typed values back, with no template row
            form[0].setValues("Di", "+1", "05-Mar", -1);
            press(form[0], "Save");
        } finally {
            // Recreates the Template store with one record for the tests that follow.
            new TemplateRepository().saveRecord("t-again", "Happy Birthday", "Happy birthday!");
        }
        SessionAccess people = new SessionAccess();
        people.open();
        // The person must be stored under k-fresh with name "Di" and empty notes.
        assertTrue(people.table.find("k-fresh"));
        TemplateData saved = (TemplateData) people.table.current();
        assertEquals("Di", saved.getEmail());
        assertEquals("", saved.getNotes());
    }

    @Test
    public void daysLeftCountWholeDaysAcrossAClockChange() throws Exception {
        // The default zone is kept and restored in finally, because setDefault affects the whole
        // JVM.
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        try {
            // a change from summer time in the north, to summer time in the south
            String[] zones = {"Europe/Berlin", "Australia/Sydney"};
            for (int z = 0; z < zones.length; z++) {
                java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(zones[z]));
                java.time.LocalDate today = java.time.LocalDate.now();
                for (int m = 0; m < 12; m++) {
                    // Days from today to the 15th of month m+1 this year; a negative count wraps
                    // by 365, so on 20 Mar the target 15-Mar gives -5 and then 360.
                    long left = today.until(java.time.LocalDate.of(today.getYear(), m + 1, 15), java.time.temporal.ChronoUnit.DAYS);
                    left = left < 0 ? left + 365 : left;
                    TemplateData person = new TemplateData("k", "Eve", "+1", "15-" + MONTHS[m], "", "", "");
                    Item row = new BirthdayScreen().getListItem(null, person, 0, false);
                    String expected = left == 0 ? "Today" : left == 1 ? "Tommorrow" : left + " days";
                    assertTrue(zones[z] + " 15-" + MONTHS[m], texts(row, ScrollLabel.class).contains(expected));
                }
            }
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }

    @Test
    public void personFormKeepsThePersonIconWhenTheStoredPhotoIsGone() throws Exception {
        // The folder holds only other.txt, so the stored photo URL names a file that does not
        // exist.
        String dir = place("other.txt", "x".getBytes());
        new SessionAccess().save("k-photo", "Flo", "+1", "05-Mar", "", "file://localhost/c/" + dir + "/gone.png", "");
        final PersonForm[] form = new PersonForm[1];
        onEvents(new Runnable() {
            public void run() {
                form[0] = new PersonForm(midlet, "k-photo", false, false);
            }
        });
        Vector labels = texts(form[0], ScrollLabel.class);
        // The photo label is the one right after "Change Photo"; the index taken from texts
        // matches the collect list because both walk the tree in the same order.
        Image2 photo = ((ScrollLabel) collect(form[0], ScrollLabel.class, new Vector()).elementAt(labels.indexOf("Change Photo") + 1)).getIcon();
        // Width equal to the bundled /person.png shows the default icon was kept.
        assertEquals(Image2.createImage("/person.png").getWidth(), photo.getWidth());
    }

    @Test
    public void withNoSettingsRecordSettingsOpensAndSaveDoesNotSaySaved() throws Exception {
        // With no Settings store, Save must alert "No Record Present" and must not add a record.
        RecordStore.deleteRecordStore("Settings");
        final SettingsScreen[] screen = new SettingsScreen[1];
        try {
            onEvents(new Runnable() {
                public void run() {
                    screen[0] = new SettingsScreen(midlet);
                }
            });
            alerts.removeAllElements();
            press(screen[0], "Save");
            assertEquals("No Record Present", alerts.elementAt(0));
            assertTrue(new SettingsStore().readAll().isEmpty());
        } finally {
            // the record that the first start stores, for the other tests
            new SettingsStore().addRecord("s-app", "1", "8", "1", "8", "1", "");
        }
    }

    @Test
    public void editorOpensForATemplateWithNoRecord() throws Exception {
        TemplateEditor editor = new TemplateEditor(midlet, "t-none");
        // An editor for an id with no record must show two empty TextBoxes.
        assertEquals(Arrays.asList("", ""), texts(editor, TextBox.class));
    }
}
