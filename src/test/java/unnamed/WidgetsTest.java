/*
 * Tests that exercise the toolkit's widgets through the application's own screens, with one shared
 * Birthday MIDlet created after the host boots and a settings record stored first. press() settles
 * after each key. type() opens the phone's native text editor with FIRE, sets its text and fires
 * its OK command through MicroEmulator's DisplayAccess. Results are read back from the current
 * screen, from widgets found with TestHost.collect, or from the record store.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.TestHost.collect;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

import com.evrarex.AlertForm;
import com.evrarex.Birthday;
import com.evrarex.HomeScreen;
import com.evrarex.MainMenuScreen;

/** Text fields, buttons, combo boxes, lists, tabs and the calendar, through the screens using them. */
public class WidgetsTest {

	/**
	 * Key codes as the host receives them; LEFT_SOFT answers alerts and closes them.
	 */
	private static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6;
	private static Birthday midlet;

	@BeforeClass
	public static void boot() {
		MidletRegistry.register(TestHost.boot());
		// Created after the host is registered, and shared by every test.
		midlet = new Birthday();
		// SettingsScreen, built by every HomeScreen, reads the newest settings record
		new SettingsStore().addRecord("w-settings", "0", "8", "1", "8", "1", "");
	}

	/**
	 * MicroEmulator's DisplayAccess for the running MIDlet, used to fire a command as if the user
	 * had chosen it.
	 */
	private static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess(Platform.getInstance().getMidlet()).getDisplayAccess();
	}

	private static void press(int keyCode) throws Exception {
		TestHost.press(keyCode);
		settle();
	}

	private static void settle() throws Exception {
		TestHost.settle();
	}

	// FIRE on the focused field, then text typed into the phone's editor and OK
	private static void type(String text) throws Exception {
		press(FIRE);
		settle();
		javax.microedition.lcdui.TextBox editor =
				(javax.microedition.lcdui.TextBox) Platform.getInstance().getDisplay().getCurrent();
		editor.setString(text);
		// Displayable has no public way to list its commands in MIDP, so its declared method is
		// called through reflection.
		Method commands = Displayable.class.getDeclaredMethod("getCommands");
		commands.setAccessible(true);
		Vector v = (Vector) commands.invoke(editor);
		for (int i = 0; i < v.size(); i++) {
			Command c = (Command) v.elementAt(i);
			// Only commands of type OK are fired; any other command the editor has is skipped.
			if (c.getCommandType() == Command.OK) {
				display().commandAction(c, editor);
			}
		}
		settle();
	}

	/**
	 * Fails the test unless an AlertForm is current; its message is the text of its first
	 * component.
	 */
	private static String alertText() {
		BaseScreen current = Platform.getInstance().getCurrent();
		assertTrue(current instanceof AlertForm);
		return ((TextBox) current.getComponentAt(0)).getText();
	}

	@Test
	public void templateTypedIntoTheFormIsStored() throws Exception {
		TemplateForm form = new TemplateForm(midlet);
		form.show();
		settle();
		// The first field takes the name. DOWN moves to the body, and the next DOWN reaches the
		// control that FIRE triggers to save.
		type("Party");
		press(DOWN);
		type("Happy birthday!");
		press(DOWN);
		press(FIRE);
		assertEquals("Record Saved", alertText());
		press(LEFT_SOFT);

		// Opens the store, creating it if absent. Every record is checked, since other tests may
		// also have added templates.
		RecordStore rs = RecordStore.openRecordStore("Template", true);
		RecordEnumeration e = rs.enumerateRecords(null, null, false);
		boolean stored = false;
		while (e.hasNextElement()) {
			byte[] data = e.nextRecord();
			TemplateRecord record = new TemplateRecord();
			record.load(data, data.length);
			stored |= "Party".equals(record.getName()) && "Happy birthday!".equals(record.getText());
		}
		rs.closeRecordStore();
		assertTrue(stored);
	}

	@Test
	public void templateWithoutNameAsksForAllFields() throws Exception {
		// Leaving the name empty must raise the "Enter all Fields" alert and, once it is closed,
		// return to the same form.
		TemplateForm form = new TemplateForm(midlet);
		form.show();
		settle();
		press(DOWN);
		type("Only a body");
		press(DOWN);
		press(FIRE);
		assertEquals("Enter all Fields", alertText());
		press(LEFT_SOFT);
		assertSame(form, Platform.getInstance().getCurrent());
	}

	@Test
	public void comboBoxShowsTheStoredChoiceAndPicksAnotherFromItsList() throws Exception {
		SettingsScreen settings = new SettingsScreen(midlet);
		// The first ListScreen found inside the settings screen.
		ListScreen sendMessage = (ListScreen) collect(settings, ListScreen.class, new Vector()).elementAt(0);
		// the stored answer "0" is added as "No", which selects it
		assertEquals("No", sendMessage.getSelectedValue());
		settings.show();
		settle();
		// FIRE opens the choice list as a BaseForm. UP then moves from "No" to "Yes", and FIRE
		// returns to the settings screen.
		press(FIRE);
		assertTrue(Platform.getInstance().getCurrent() instanceof BaseForm);
		press(UP);
		press(FIRE);
		assertSame(settings, Platform.getInstance().getCurrent());
		assertEquals("Yes", sendMessage.getSelectedValue());
	}

	@Test
	public void calendarDateFillsTheBirthdayField() throws Exception {
		new SessionAccess().save("w-person", "Ann", "555", "01-Jan", "", "", "");
		PersonForm form = new PersonForm(midlet, "w-person", true, false);
		form.show();
		settle();
		// Focus is set directly on the date widget rather than reached by keys.
		form.setFocused((Item) collect(form, BirthdayInfo.class, new Vector()).elementAt(0));
		// RIGHT moves the calendar one day ahead of today, and FIRE writes that date into the
		// field.
		press(RIGHT);
		press(FIRE);

		Calendar tomorrow = Calendar.getInstance();
		tomorrow.setTime(new java.util.Date(System.currentTimeMillis() + 24L * 60 * 60 * 1000));
		int day = tomorrow.get(Calendar.DAY_OF_MONTH);
		String[] months = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
		// The day is padded to two digits and followed by a three-letter month; 5 March gives
		// "05-Mar".
		String expected = (day < 10 ? "0" : "") + day + "-" + months[tomorrow.get(Calendar.MONTH)];
		// The third TextField2 in the form is the birthday field.
		TextField2 birthday = (TextField2) collect(form, TextField2.class, new Vector()).elementAt(2);
		assertEquals(expected, birthday.getText());
	}

	@Test
	public void tabsSwitchWithLeftAndRightAndWrap() throws Exception {
		HomeScreen home = new HomeScreen(midlet);
		home.show();
		settle();
		// RIGHT from the first tab shows the BirthdaysScreen.
		press(RIGHT);
		assertEquals(1, collect(home, BirthdaysScreen.class, new Vector()).size());
		press(LEFT);
		// The second LEFT has to wrap past the first tab to reach the TemplatesScreen. The
		// birthdays tab must then be gone, so only the shown tab's screen is present.
		press(LEFT);
		assertEquals(1, collect(home, TemplatesScreen.class, new Vector()).size());
		assertEquals(0, collect(home, BirthdaysScreen.class, new Vector()).size());
	}

	@Test
	public void menuListFiresWithItsSelectedRow() throws Exception {
		new MainMenuScreen(midlet).show();
		settle();
		// Two DOWNs from the first row select the third, which opens the settings screen.
		press(DOWN);
		press(DOWN);
		press(FIRE);
		assertTrue(Platform.getInstance().getCurrent() instanceof SettingsScreen);
	}

	@Test
	public void comboBoxFormListsTheModelItIsGiven() {
		ListModel model = new ListModel(new Object[] {"8.00", "9.00"});
		// The combo box must receive the very model instance that was passed to the form.
		assertSame(model, new ComboBoxForm(model).createComboBox().getModel());
	}
}
