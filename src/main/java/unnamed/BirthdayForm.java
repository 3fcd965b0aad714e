/*
 * Builds the new-person form and reacts to its buttons, its calendar and its soft keys through
 * handleCommand, with the form as listener for all of them. Buttons and the calendar fire events
 * whose source is the item and whose command is null, while soft keys fire events carrying a
 * NavCommand, so handleCommand tests getSource for the first kind and getCommand for the second.
 * The calendar and the message box are children only when the constructor's flags say so. rebuild
 * makes a fresh form with a flag flipped and copies the typed name, phone, date, template row,
 * photo and photo path across. Save writes these values through SessionAccess.
 */
package unnamed;

import com.evrarex.AlertForm;
import com.evrarex.Birthday;
import com.evrarex.HomeScreen;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

/**
 * Form for a new person, built like PersonForm. The calendar and show areas are fixed when the
 * form is built, so toggling either one builds a new BirthdayForm carrying the typed values.
 */
public final class BirthdayForm extends BaseScreen implements CommandListener2 {

    private ScrollLabel[] fields;
    /**
     * values[2] holds the birthday text; it is not editable, so its text comes only from setDate
     * or fillFields.
     */
    private TextField2[] values;
    private ActionButton saveCommand;
    private ActionButton addContactsCommand;
    private ActionButton addPhotoCommand;
    private ActionButton calendarCommand;
    private ActionButton showCommand;
    private NavCommand homeItem;
    private NavCommand exitItem;
    private NavCommand backItem;
    private Birthday midlet;
    private Image2 personIcon;
    private ScrollLabel photoItem;
    private BirthdayInfo dateField;
    private TextBox messageBox;
    /**
     * Its rows are the names of records, added in the same order, so a selected row index is also
     * an index into records.
     */
    private ListScreen recordList;
    private TemplateRecord[] records;
    /**
     * These two flags, fixed at construction, decide whether dateField and messageBox are part of
     * the form and which label each toggle button shows.
     */
    private boolean calendarOn;
    private boolean showOn;
    /**
     * Stays empty until setPhotoPath is called, and is saved as it is, so a person without a
     * chosen photo is stored with an empty path.
     */
    private String photoPath = "";

    public BirthdayForm(Birthday parent, boolean calendarOn, boolean showOn) {
        midlet = parent;
        this.calendarOn = calendarOn;
        this.showOn = showOn;

        fields = new ScrollLabel[4];
        fields[0] = new ScrollLabel("Name");
        fields[1] = new ScrollLabel("Phone");
        fields[2] = new ScrollLabel("Birthday");
        fields[3] = new ScrollLabel("Message");

        values = new TextField2[3];
        values[0] = new TextField2();
        values[1] = new TextField2();
        values[2] = new TextField2();
        values[2].setEditable(false);

        dateField = new BirthdayInfo();
        // The form hears the calendar's FIRE or touch and then copies its chosen day into
        // values[2].
        dateField.addCommandListener(this);
        //a new person starts with the calendar's date.
        setDate(dateField.getDate());
        messageBox = new TextBox(10, 6);
        messageBox.getStyle().setFgColor(0xffccff);
        recordList = new ListScreen();
        Panel birthdayGroup = new Panel();
        Panel showGroup = new Panel();
        birthdayGroup.setLayout(new Spacer(1, 2));
        showGroup.setLayout(new Spacer(1, 2));

        //title image chosen by the available width, as in PersonForm.
        String title = "/title_small.jpg";
        // getWidth() is already the screen width set by BaseScreen's constructor. For example, 360
        // picks /title_large.jpg and 320 picks /title_med.jpg, while exactly 300 falls through to
        // /title_small.jpg.
        if (getWidth() > 600) {
            title = "/title_xxlarge.jpg";
        } else if (getWidth() > 450) {
            title = "/title_xlarge.jpg";
        } else if (getWidth() > 350) {
            title = "/title_large.jpg";
        } else if (getWidth() > 300) {
            title = "/title_med.jpg";
        }
        Image2 titleImage = null;
        // The icon is loaded first, so a failure there leaves both images null and the title label
        // is built with a null image.
        try {
            personIcon = Image2.createImage("/person.png");
            titleImage = Image2.createImage(title);
        } catch (IOException ex) {
        }
        setTitleLabel(new ScrollLabel(titleImage));

        // The label tells what a press will do: Hide when the calendar is shown, Calendar
        // otherwise.
        calendarCommand = new ActionButton(calendarOn ? "Hide" : "Calendar");
        calendarCommand.setTextPosition(2);
        calendarCommand.setAlignment(4);
        calendarCommand.addCommandListener(this);

        showCommand = new ActionButton(showOn ? "Hide" : "Show");
        showCommand.setTextPosition(2);
        showCommand.setAlignment(4);
        showCommand.addCommandListener(this);

        photoItem = new ScrollLabel(personIcon);

        addContactsCommand = new ActionButton("Add From Contacts");
        addPhotoCommand = new ActionButton("Add Photo");
        addContactsCommand.setAlignment(4);
        addContactsCommand.addCommandListener(this);
        addPhotoCommand.setAlignment(4);
        addPhotoCommand.addCommandListener(this);

        setLayout(new BoxLayout(2));

        Panel rightGroup = new Panel();
        rightGroup.setLayout(new Spacer(1, 2));
        saveCommand = new ActionButton("Save");
        saveCommand.setAlignment(4);
        saveCommand.addCommandListener(this);

        birthdayGroup.addComponent(values[2]);
        birthdayGroup.addComponent(calendarCommand);
        showGroup.addComponent(recordList);
        showGroup.addComponent(showCommand);

        addComponent(addContactsCommand);
        addComponent(fields[0]);
        addComponent(values[0]);
        addComponent(fields[1]);
        addComponent(values[1]);
        addComponent(fields[2]);
        addComponent(birthdayGroup);
        // When the flag is off, the calendar is not a child and cannot take focus, yet setDate has
        // already written today's date into values[2].
        if (calendarOn) {
            addComponent(dateField);
        }
        addComponent(fields[3]);
        addComponent(showGroup);
        if (showOn) {
            addComponent(messageBox);
        }

        //the templates offered for the message.
        records = TemplatesScreen.read();
        for (int i = 0; i < records.length; i++) {
            recordList.addItem(records[i].getName());
        }

        addComponent(addPhotoCommand);
        addComponent(photoItem);
        rightGroup.addComponent(saveCommand);
        addComponent(rightGroup);

        backItem = new NavCommand("Back");
        exitItem = new NavCommand("Exit");
        homeItem = new NavCommand("Home");
        // With three commands, BaseScreen puts Back on the left soft key and a Menu of Exit and
        // Home on the right.
        addCommand(backItem);
        addCommand(exitItem);
        addCommand(homeItem);
        // Soft-key commands reach handleCommand through this registration; each button was
        // registered on its own above.
        addCommandListener(this);

        ResourceBundle res = null;
        try {
            res = ResourceBundle.open("/myTheme.res");
        } catch (IOException ex) {
        }
        Font buttnfont = res.getFont("buttonFont");
        // These styles apply to the rows of the soft-key Menu.
        StyleBuilder builder = new StyleBuilder();
        Insets focuedButton = builder.getSelectedStyle();
        focuedButton.setBgImage(null);
        focuedButton.setBgTransparency(255);
        focuedButton.setBgColor(0xff0033);
        focuedButton.setFgColor(0x33ff);
        focuedButton.setFont(buttnfont);
        Insets normalButton = new Insets();
        normalButton.setBgColor(0x33ff);
        normalButton.setFont(buttnfont);
        builder.setSelectedStyle(focuedButton);
        builder.setUnselectedStyle(normalButton);
        builder.setShowNumbers(false);
        setMenuCellRenderer(builder);
    }

    /**
     * Brings the photo button into focus and scrolls it into view.
     */
    public void refreshDisplay() {
        setFocused(addPhotoCommand);
        // The scroll itself is applied at the next paint, after layout.
        scrollComponentToVisible(addPhotoCommand);
    }

    /**
     * index must be a valid row of the template list. An empty birthday, as PersonForm's Add From
     * Contacts hands on, leaves the form's own date.
     */
    public void fillFields(String name, String phone, String birthday, int index) {
        values[0].setText(name);
        values[1].setText(phone);
        if (birthday.length() > 0) {
            values[2].setText(birthday);
        }
        recordList.setSelectedIndex(index);
    }

    /**
     * raw must hold a complete encoded image; it is scaled as PersonForm scales photos.
     */
    public void setPhoto(byte[] raw) {
        Image2 photo = Image2.createImage(raw, 0, raw.length);
        // Only a photo wider than the screen is scaled. On a 240-pixel screen a 320-pixel-wide
        // photo becomes 230 wide, while a 200-wide one is kept as it is.
        if (photo.getWidth() > getWidth()) {
            photo = photo.scaledWidth(getWidth() - 10);
        }
        photoItem.setIcon(photo);
    }

    /**
     * Keeps the URL of the chosen photo, saved with the person.
     */
    public void setPhotoPath(String url) {
        photoPath = url;
    }

    /**
     * Shows a date as a two-digit day and a short month, for example "05-Mar".
     */
    private void setDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String months[] = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
        // Calendar.MONTH counts from 0 for January, so it indexes months directly.
        values[2].setText((day < 10 ? "0" : "") + Integer.toString(day) + "-" + months[month]);
    }

    /**
     * Builds this form again with the given areas, carrying the typed values and the photo.
     */
    private BirthdayForm rebuild(boolean calendar, boolean show) {
        int index = recordList.getSelectedIndex();
        // The new form starts with a fresh calendar at today and a fresh template list. fillFields
        // then puts the old birthday text back over today's date.
        BirthdayForm form = new BirthdayForm(midlet, calendar, show);
        form.fillFields(values[0].getText(), values[1].getText(), values[2].getText(), index);
        form.setPhotoPath(photoPath);
        // The shown icon is handed over, so a photo set with setPhoto survives the rebuild.
        form.photoItem.setIcon(photoItem.getIcon());
        if (index >= 0) {
            // The new message box shows the selected template's text; this form's box text is not
            // carried across.
            form.messageBox.setText(records[index].getText());
        }
        return form;
    }

    public void handleCommand(CommandEvent cmd) {
        // These are separate ifs, each matching one kind of event: soft keys match by getCommand,
        // and buttons and the calendar match by getSource.
        if (cmd.getCommand() == exitItem) {
            midlet.destroyApp(true);
        }
        if (cmd.getCommand() == backItem) {
            HomeScreen homeScreen = new HomeScreen(midlet);
            homeScreen.show();
            homeScreen.selectTab(1);
        }
        if (cmd.getCommand() == homeItem) {
            midlet.startApp();
        }
        if (cmd.getSource() == addContactsCommand) {
            // the chosen birthday goes along, so the filled form keeps it.
            ContactBrowser contactBrowser = new ContactBrowser(midlet, 1, "", values[2].getText());
            contactBrowser.show();
        }
        if (cmd.getSource() == calendarCommand) {
            // The new form takes this one's place on screen. When the calendar is being opened,
            // the calendar gets the focus, and its scroll is applied when the new form is first
            // painted.
            BirthdayForm form = rebuild(!calendarOn, showOn);
            if (!calendarOn) {
                form.setFocused(form.dateField);
                form.scrollComponentToVisible(form.dateField);
            }
            form.show();
        }
        if (cmd.getSource() == showCommand) {
            BirthdayForm form = rebuild(calendarOn, !showOn);
            if (!showOn) {
                form.setFocused(form.messageBox);
                form.scrollComponentToVisible(form.messageBox);
            }
            form.show();
        }
        if (cmd.getSource() == addPhotoCommand) {
            // Only the typed name, phone and birthday and the template row are passed. The photo
            // path and the calendar and show flags are not.
            new FileBrowser(midlet, 1, "", values[0].getText(), values[1].getText(), values[2].getText(), recordList.getSelectedIndex());
        }
        if (cmd.getSource() == dateField) {
            // Each FIRE or touch on the calendar rewrites values[2] and replaces any date set by
            // fillFields.
            setDate(dateField.getDate());
        }
        if (cmd.getSource() == saveCommand) {
            // Only an empty name stops the save; phone, birthday and template may all be empty.
            if (values[0].getText().equals("")) {
                AlertForm alertForm = new AlertForm("Enter the Name");
                alertForm.show();
                return;
            }
            try {
                SessionAccess data = new SessionAccess();
                // A new key from the clock, as TemplateForm makes template ids.
                String key = Integer.toString((int) System.currentTimeMillis());
                // A selected index of -1, meaning no template row, is saved as an empty id; any
                // other row indexes records directly.
                String templateId = recordList.getSelectedIndex() < 0 ? "" : records[recordList.getSelectedIndex()].getId();
                // The key, name, phone, birthday text, template id and photo path are stored in
                // that order; the last argument is always empty here.
                data.save(key, values[0].getText(), values[1].getText(), values[2].getText(), templateId, photoPath, "");
                AlertForm alertForm = new AlertForm("Record Saved");
                alertForm.show();
                HomeScreen homeScreen = new HomeScreen(midlet);
                homeScreen.show();
            } catch (StorageException ex) {
                // On failure no HomeScreen is shown, and the alert carries the store's message.
                new AlertForm(ex.getErrorMessage()).show();
            }
        }
    }
}
