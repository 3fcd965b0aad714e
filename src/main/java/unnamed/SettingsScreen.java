/*
 * Builds a scrollable settings form whose choice lists and text field mirror the string fields of
 * a SettingsRecord, and writes them back through SettingsStore. The constructor lays out the
 * label/list pairs, an audio panel and a Save/Reset panel, styles the menu, and finally calls
 * loadSettings to fill the controls from the first stored record. handleCommand tells Home, Add
 * Audio File, Reset and Save apart by comparing the event source by reference. Reset passes
 * default values to addRecord and reloads the form; Save rewrites the record whose name matches
 * the first stored record. The hour, day and time lists store one-based numbers, so a list index
 * is the stored value minus one.
 */
package unnamed;

import com.evrarex.AlertForm;
import com.evrarex.Birthday;

import java.io.IOException;
import java.util.Vector;

public final class SettingsScreen extends BaseScreen implements CommandListener2
{

    /**
     * Holds the choice lists in screen order: send message, hour, days, notification time and
     * sound.
     */
    private ListScreen[] choiceLists;
    private ScrollLabel[] itemLabels;

    private Birthday midlet;

    private ActionButton saveCommand, resetCommand, addAudioCommand;

    private Panel mainGroup, audioGroup;

    private NavCommand homeCommand;

    private TextField2 messageField;

    private ScrollLabel settingsItem;

    private Image2 settingsIcon;

    /**
     * The fields must be filled in this order, because loadSettings runs last and selects entries
     * in lists that must already hold their values.
     */
    public SettingsScreen(Birthday midlet)
    {
        this.midlet = midlet;

        this.setScrollable(true);

        try
        {
            // If the icon fails to load, the exception is ignored and settingsIcon stays null when
            // it is passed to setIcon.
            settingsIcon = Image2.load("/settings.png");

        }
        catch (IOException ex)
        {
        }

        settingsItem = new ScrollLabel("Settings");
        settingsItem.setIcon(settingsIcon);

        settingsItem.setGap(30);

        ResourceBundle bundle = null;

        try
        {
            bundle = ResourceBundle.load("/myTheme.res");
        }
        catch (IOException ex)
        {
        }

        // The title font comes from the bundle loaded just above.
        Font titleFont = bundle.getFont("lebelFont");

        settingsItem.getStyle().setFont(titleFont);

        choiceLists = new ListScreen[6];
        itemLabels = new ScrollLabel[6];

// this is my save ActionButton..
        saveCommand = new ActionButton("Save");
        saveCommand.setTextPosition(2);
        saveCommand.setAlignment(4);
        saveCommand.setListener(this);

// this is my reset ActionButton..
        resetCommand = new ActionButton("Reset");
        resetCommand.setTextPosition(2);
        resetCommand.setAlignment(4);
        resetCommand.setListener(this);

// this is my add audio buttton..
        addAudioCommand = new ActionButton("Add Audio File");
        addAudioCommand.setTextPosition(2);
        addAudioCommand.setAlignment(4);
        addAudioCommand.setListener(this);

// some label for each choicelist
        itemLabels[0] = new ScrollLabel("Send Message");
        itemLabels[1] = new ScrollLabel("Send Message at");
        itemLabels[2] = new ScrollLabel("Reminder");
        itemLabels[3] = new ScrollLabel("Notification Time");
        itemLabels[4] = new ScrollLabel("Sound");
        itemLabels[5] = new ScrollLabel("Select File");

//  Choicelist for send message
        choiceLists[0] = new ListScreen();
        choiceLists[0].append("Yes");
        choiceLists[0].append("No");

// hour choicelist
        choiceLists[1] = new ListScreen();

        // Adds 23 entries, "1.00" to "23.00", so index i holds the value i + 1; a stored hours
        // value of "8" selects index 7, which is "8.00".
        for (int i = 0; i < 23; i++)
        {
            String value = Integer.toString(i + 1) + ".00";
            choiceLists[1].append(value);
        }

// day choicelist
        choiceLists[2] = new ListScreen();
        // Entry k is "k+1 Day(s)", which keeps the same one-based mapping that loadSettings and
        // Save use for days.
        choiceLists[2].append("1 Day");
        choiceLists[2].append("2 Days");
        choiceLists[2].append("3 Days");
        choiceLists[2].append("4 Days");
        choiceLists[2].append("5 Days");
        choiceLists[2].append("6 Days");
        choiceLists[2].append("7 Days");

// notification time choicelist
        choiceLists[3] = new ListScreen();

        // Fills the same 23 entries as the hour list, and uses the same index-plus-one mapping for
        // the notification time.
        for (int j = 0; j < 23; j++)
        {
            String minute = Integer.toString(j + 1) + ".00";
            choiceLists[3].append(minute);
        }

// audio check choicelist
        choiceLists[4] = new ListScreen();
        choiceLists[4].append("Yes");
        choiceLists[4].append("No");

        // When focus moves up from the Add Audio File button, it goes to the sound list.
        addAudioCommand.setNextFocusUp(choiceLists[4]);

// messageField for audio
        messageField = new TextField2();

// layout of the screen
        this.setLayout(new BoxLayout(2));

// panel for main group
        mainGroup = new Panel();
        mainGroup.setLayout(new Spacer(1, 2));
        mainGroup.addItem(saveCommand);
        mainGroup.addItem(resetCommand);

// add the first itemLabels and choiceLists to the screen
        for (int i = 0; i < 5; i++)
        {
            this.addItem(itemLabels[i]);
            this.addItem(choiceLists[i]);

        }

// audio group
        audioGroup = new Panel();
        audioGroup.setLayout(new Spacer(1, 2));
        audioGroup.addItem(addAudioCommand);
        audioGroup.addItem(messageField);

        this.addItem(audioGroup);

        this.addItem(mainGroup);

        NavCommand backCommand = new NavCommand("Back");
        NavCommand exitCommand = new NavCommand("Exit");
        homeCommand = new NavCommand("Home");
        this.addCommand(homeCommand);

        this.setCommandListener(this);

// get the fonts from the file:
        Font buttonFont = bundle.getFont("buttonFont");

// setting the styles
        StyleBuilder builder = new StyleBuilder();

// focus pit style  
        Insets focusStyle = builder.getFocusStyle();  // get existing pit style
        // A null image means the focused cell is drawn with colors and font only.
        focusStyle.setImage(null); // it's a valid case.
        focusStyle.setAlpha(255);
        focusStyle.setColor(0xff0033);
        focusStyle.setFillColor(0x0033ff);
        focusStyle.setFont(buttonFont);

// normal pit style
        Insets normalStyle = new Insets();
        normalStyle.setColor(0);

        normalStyle.setFont(buttonFont);

// set focus and normal style
        builder.setFocusStyle(focusStyle);
        builder.setNormalStyle(normalStyle);
        builder.setShowNumbers(false);

//set style
        this.setMenuCellRenderer(builder);

        // This must run after all lists are filled and added, so that setSelectedIndex has entries
        // to select.
        this.loadSettings();

    }

    /**
     * Reads every record, but uses only the first one. Answer and sound are stored as "1" or "0"
     * and are passed to add("Yes") or add("No"); the three numeric fields are parsed and lowered
     * by one to get list indexes. A StorageException, including the one thrown for an empty store,
     * shows a "No Record Present" alert instead.
     */
    private void loadSettings()
    {

        SettingsStore settings = new SettingsStore();

        try
        {
            // Only the first record is used. An empty store counts as no record present.
            Vector settingsRecords = settings.readAll();

            if (settingsRecords.isEmpty())
            {
                throw new StorageException();
            }

            SettingsRecord sContainer

                    = (SettingsRecord) settingsRecords.elementAt(0);

            if (sContainer.answer.equals("1"))
            {

                this.choiceLists[0].add("Yes");

            }

            if (sContainer.answer.equals("0"))
            {
                this.choiceLists[0].add("No");
            }

            // A stored "8" gives index 7, which is "8.00" in the hour list.
            this.choiceLists[1].setSelectedIndex(
                    Integer.parseInt(sContainer.hours) - 1);

            this.choiceLists[2].setSelectedIndex(
                    Integer.parseInt(sContainer.days) - 1);

            this.choiceLists[3].setSelectedIndex(
                    Integer.parseInt(sContainer.minutes) - 1);

            if (sContainer.soundEnabled.equals("1"))
            {
                this.choiceLists[4].add("Yes");
            }

            if (sContainer.soundEnabled.equals("0"))
            {
                this.choiceLists[4].add("No");
            }

            this.messageField.setText(sContainer.fileName);

        } catch (StorageException ex)
        {

            final AlertForm alerts = new AlertForm("No Record Present");
            alerts.show();
        }

    }

    /**
     * Puts the given text into the audio file field; Save later stores that text as the record's
     * fileName.
     */
    public void setMessage(String message)
    {
        messageField.setText(message);

    }

    /**
     * Each check is a separate if, so one event runs exactly the branch whose command matches its
     * source.
     */
    public void handleCommand(CommandEvent e)
    {
        if (e.getSource() == homeCommand)
            midlet.startApp();

        if (e.getSource() == addAudioCommand)
        {

            // Only constructs the picker with the midlet; no reference to it is kept.
            AudioPicker goToApicker = new AudioPicker(midlet);
        }

        if (e.getSource() == resetCommand)
        {

// store the default settings
            SettingsStore settings = new SettingsStore();

            try
            {
                // The name is the current time in milliseconds cast to int, so only its low 32
                // bits remain. The defaults select Yes, "8.00", "1 Day", "8.00", sound Yes, and an
                // empty file name.
                settings.addRecord(

                        Integer.toString((int) System.currentTimeMillis()),
                        "1",
                        "8",
                        "1",
                        "8",
                        "1",
                        "");

            } catch (StorageException ex)
            {
            }

// update view
            this.loadSettings();
        }

        // Save takes its name from the first stored record and builds a new record from the
        // current selections; the store is updated only if it already contains that name.
        if (e.getSource() == saveCommand)
        {
            // nameString stays null when the store cannot be read or holds no record.
            String nameString = null;
            String result = "Record Saved";
            String ansString = "";
            String hoursString = null;
            String daysString = null;
            String minutesString = null;
            String soundString = "";
            String filenameString = null;

// get name from the store
            SettingsStore settings = new SettingsStore();

            try
            {
                Vector settingsRecords = settings.readAll();

                if (settingsRecords.isEmpty())
                {
                    throw new StorageException();
                }

                SettingsRecord sContainer

                        = (SettingsRecord) settingsRecords.elementAt(0);

                nameString = sContainer.name;

            } catch (StorageException ex)
            {
            }

            // Prints the looked-up name, or "null" if none was found, to standard output.
            System.out.println(nameString);

// get send message
            String ansCheck =

                    this.choiceLists[0].getSelectedValue().toString();

            // If the selection is neither "Yes" nor "No", ansString stays "" and is saved that
            // way; the same holds for soundString below.
            if (ansCheck.equals("Yes"))
            {
                ansString = "1";
            }

            if (ansCheck.equals("No"))
            {
                ansString = "0";
            }

            String soundCheck =

                    this.choiceLists[4].getSelectedValue().toString();

            if (soundCheck.equals("Yes"))
            {
                soundString = "1";
            }

            if (soundCheck.equals("No"))
            {
                soundString = "0";
            }

            filenameString = this.messageField.getText();

// save all choicelists selections
            try
            {
                // Reverses the load mapping: index 7 is stored as "8".
                hoursString =

                        Integer.toString(this.choiceLists[1].getSelectedIndex() + 1);

                daysString =

                        Integer.toString(this.choiceLists[2].getSelectedIndex() + 1);

                minutesString =

                        Integer.toString(this.choiceLists[3].getSelectedIndex() + 1);

// update the record of this name if it is in the store
                settings.open();

                // A null nameString, left when no record could be read, goes straight to this
                // contains check.
                if (settings.store.contains(nameString))
                {
                    settings.store.update(new SettingsRecord(

                            nameString,
                            ansString,
                            hoursString,
                            daysString,
                            minutesString,
                            soundString,
                            filenameString));

                    settings.store.close();
                }
                else
                {
                    settings.store.close();
                    result = "No Record Present";
                }

            } catch (StorageException ex)
            {
                // The alert then shows the text from the exception's message entry in place of
                // "Record Saved".
                result = ex.getErrorMessage();
            }

            // Says whether the record was saved, was absent, or the storage error.
            final AlertForm alerts = new AlertForm(result);
            alerts.show();

        }

    }
}
