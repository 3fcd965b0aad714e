/*
 * Builds a screen with an Add button above a list of template titles, reading the "Template" store
 * once, in the constructor, into records. Row i of the list is records[i], which handleCommand
 * relies on to open the chosen template. handleCommand acts on the Exit and Home soft keys, the
 * Add button and a list selection.
 */
package unnamed;

import com.evrarex.Birthday;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Lists the names of the stored message templates. Add opens a TemplateForm, a row opens that
 * template in a TemplateEditor.
 */
public final class TemplatesScreen extends BaseScreen implements CommandListener2 {

    private Birthday midlet;
    private ActionButton addCommand;
    private ComboBoxWidget templateList;
    private TemplateRecord[] records;
    private NavCommand exitItem;
    private NavCommand homeItem;

    public TemplatesScreen(Birthday parent) {
        midlet = parent;
        setLayout(new BoxLayout(2));

        addCommand = new ActionButton("Add");
        addCommand.setAlignment(4);
        addCommand.addCommandListener(this);
        addComponent(addCommand);

        // Read only here, so templates saved after the screen is built are not listed by it.
        records = read();
        String[] names = new String[records.length];
        for (int i = 0; i < records.length; i++) {
            // The list shows each template's title (the note field), in record order.
            names[i] = records[i].getName();
        }
        templateList = new ComboBoxWidget(names);
        templateList.setListener(this);
        addComponent(templateList);

        //soft keys, used when this screen is shown on its own.
        exitItem = new NavCommand("Exit");
        homeItem = new NavCommand("Home");
        addCommand(exitItem);
        addCommand(homeItem);
        addCommandListener(this);
    }

    /**
     * The stored templates, read as PersonForm reads them; none when the store cannot be read.
     */
    static TemplateRecord[] read() {
        // Starts empty, so a store that cannot be opened yields no templates.
        TemplateRecord[] records = new TemplateRecord[0];
        try {
            RecordStore rs = RecordStore.openRecordStore("Template", true);
            // No filter and no comparator, so the records come in the enumeration's own order, and
            // that order sets the list's rows.
            RecordEnumeration enumeration = rs.enumerateRecords(null, null, false);
            records = new TemplateRecord[enumeration.numRecords()];
            int index = 0;
            while (enumeration.hasNextElement()) {
                byte[] data = enumeration.nextRecord();
                records[index] = new TemplateRecord();
                records[index].load(data, data.length);
                index++;
            }
            // The store is closed once every record is read.
            rs.closeRecordStore();
        } catch (RecordStoreException ex) {
        }
        return records;
    }

    public void handleCommand(CommandEvent cmd) {
        // Separate checks rather than else branches, since each tests a different part of the
        // event: the command, its source or its item.
        if (cmd.getCommand() == exitItem) {
            midlet.destroyApp(true);
        }
        if (cmd.getCommand() == homeItem) {
            midlet.startApp();
        }
        if (cmd.getSource() == addCommand) {
            TemplateForm form = new TemplateForm(midlet);
            form.show();
        }
        // With no templates there is no record behind the selected row, so a selection then does
        // nothing.
        if (cmd.getItem() == templateList && records.length > 0) {
            // The editor gets the template's id (its name field), not the title shown in the list.
            TemplateEditor editor = new TemplateEditor(midlet, records[templateList.getSelectedIndex()].getId());
            editor.show();
        }
    }
}
