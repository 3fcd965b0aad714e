/*
 * Reads the person records of the People store into TemplateData objects and hands them to a list
 * whose rows BirthdayScreen draws. handleCommand then routes the events of the list, the Add
 * button and the soft keys. Picking a row opens that person in a PersonForm by name, and Add opens
 * an empty BirthdayForm with both the calendar and the message hidden.
 */
package unnamed;

import com.evrarex.Birthday;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Lists the people of the "People" store, each row drawn by BirthdayScreen. Add opens a new
 * BirthdayForm, a row opens that person in a PersonForm.
 */
public final class BirthdaysScreen extends BaseScreen implements CommandListener2 {

    private Birthday midlet;
    private ActionButton addCommand;
    private ComboBoxWidget personList;
    /**
     * Stays an empty array when the store cannot be opened, so the list then has no rows.
     */
    private TemplateData[] people;
    private NavCommand exitItem;
    private NavCommand homeItem;

    public BirthdaysScreen(Birthday parent) {
        midlet = parent;
        setLayout(new BoxLayout(2));

        addCommand = new ActionButton("Add");
        addCommand.setAlignment(4);
        addCommand.addCommandListener(this);
        addComponent(addCommand);

        //read the people as Birthday does, newest first.
        people = new TemplateData[0];
        try {
            RecordStore rs = RecordStore.openRecordStore("People", true);
            RecordEnumeration enumeration = rs.enumerateRecords(null, null, false);
            // Sized by numRecords, so each record fills one slot in enumeration order.
            people = new TemplateData[enumeration.numRecords()];
            int index = 0;
            while (enumeration.hasNextElement()) {
                byte[] data = enumeration.nextRecord();
                people[index] = new TemplateData();
                people[index].load(data, data.length);
                index++;
            }
            rs.closeRecordStore();
        } catch (RecordStoreException ex) {
        }

        personList = new ComboBoxWidget(people);
        personList.setItemRenderer(new BirthdayScreen());
        personList.setListener(this);
        addComponent(personList);

        //soft keys, used when this screen is shown on its own.
        exitItem = new NavCommand("Exit");
        homeItem = new NavCommand("Home");
        // With exactly two commands, BaseScreen puts Exit on the left soft key and Home on the
        // right, with no Menu.
        addCommand(exitItem);
        addCommand(homeItem);
        addCommandListener(this);
    }

    public void handleCommand(CommandEvent cmd) {
        if (cmd.getCommand() == exitItem) {
            midlet.destroyApp(true);
        }
        if (cmd.getCommand() == homeItem) {
            midlet.startApp();
        }
        if (cmd.getSource() == addCommand) {
            BirthdayForm form = new BirthdayForm(midlet, false, false);
            form.show();
        }
        // The length check keeps an empty list from indexing people. The list was built from this
        // array, so the selected row indexes it directly.
        if (cmd.getItem() == personList && people.length > 0) {
            PersonForm form = new PersonForm(midlet, people[personList.getSelectedIndex()].name, false, false);
            form.show();
        }
    }
}
