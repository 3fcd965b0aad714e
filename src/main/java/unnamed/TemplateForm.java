package unnamed;

import com.evrarex.AlertForm;
import com.evrarex.Birthday;
import com.evrarex.HomeScreen;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

/**
 * Form that creates a new template from a name and a body text.
 */
public final class TemplateForm extends BaseScreen implements CommandListener2 {

    private ScrollLabel[] fields;
    private TextField2[] values;
    private ActionButton saveCommand;
    private ActionButton resetCommand;
    private NavCommand homeItem;
    private NavCommand exitItem;
    private Birthday midlet;
    private int emptyCount;
    private NavCommand backItem;
    private TextBox textField;
    private Image2 templateImage;
    private ScrollLabel addTemplateItem;

    public TemplateForm(Birthday parent) {

        this.midlet = parent;
        setScrollable(false);
        //fields.
        fields = new ScrollLabel[2];
        fields[0] = new ScrollLabel("Template Name");
        fields[1] = new ScrollLabel("Edit Text");

        // texfields.
        values = new TextField2[2];
        values[0] = new TextField2();

        values[1] = new TextField2();

        // The template body is typed here. values[1] is never added to the form.
        textField = new TextBox(6, 6);
        textField.getStyle().setFgColor(0xffccff);

        try {
            //load images
            templateImage = Image2.createImage("/template.png");

        } catch (IOException ex) {
        }
        addTemplateItem = new ScrollLabel("Add Template");

        addTemplateItem.setIcon(templateImage);
        addTemplateItem.setGap(30);

        ResourceBundle res = null;
        try {
            res = ResourceBundle.open("/myTheme.res");
        } catch (IOException ex) {
        }
        //read font from theme .res file.
        Font labelFont = res.getFont("lebelFont");
        addTemplateItem.getStyle().setFont(labelFont);

        //layout for the form.
        BoxLayout vbox = new BoxLayout(2);
        setLayout(vbox);

        //add spacers to indent the buttons on left and right panels.

        Spacer rightSpacer = new Spacer(1, 2);

        //second panel sharing the form layout; it is never added to the form.
        Panel leftGroup = new Panel();

        //panel for right bottom of the screen.
        Panel rightGroup = new Panel();

        leftGroup.setLayout(vbox);

        //add spacer to right bottom panel.
        rightGroup.setLayout(rightSpacer);

        //save command.
        saveCommand = new ActionButton("Save");
        saveCommand.setAlignment(4);
        saveCommand.addCommandListener(this);

        //reset command.
        resetCommand = new ActionButton("Reset");
        resetCommand.setAlignment(4);
        resetCommand.addCommandListener(this);

        addComponent(addTemplateItem);

        //add fields to panel.
        addComponent(fields[0]);
        //add textfields to panel.
        addComponent(values[0]);
        //add fields to panel.
        addComponent(fields[1]);
        //add textfields to panel.
        addComponent(textField);
        //add buttons to panel.
        rightGroup.addComponent(saveCommand);
        rightGroup.addComponent(resetCommand);
        addComponent(rightGroup);
        //set soft key commands
        exitItem = new NavCommand("Exit");
        homeItem = new NavCommand("Home");
        backItem = new NavCommand("Back");
        addCommand(backItem);
        addCommand(exitItem);
        addCommand(homeItem);
        addCommandListener(this);

        //read font from theme .res file.
        Font buttnfont = res.getFont("buttonFont");
        StyleBuilder builder = new StyleBuilder();

        //set image button look for focused state.
        Insets focuedButton = builder.getSelectedStyle();
        focuedButton.setBgImage(null);
        focuedButton.setBgTransparency(255);
        focuedButton.setBgColor(0xff0033);
        focuedButton.setFgColor(0x33ff);
        focuedButton.setFont(buttnfont);

        //set normal button look.
        Insets normalButton = new Insets();
        normalButton.setBgColor(0x33ff);
        normalButton.setFont(buttnfont);
        builder.setSelectedStyle(focuedButton);
        builder.setUnselectedStyle(normalButton);
        builder.setShowNumbers(false);

        setMenuCellRenderer(builder);
    }

    /**
     * Only the template name is required. The body text may be empty.
     */
    private void countEmptyFields() {
        emptyCount = 0;
        //count only the template name field.
        for (int i = 0; i <= 0; i++) {
            if (values[i].getText().equals("")) {
                emptyCount++;
            }
        }
    }

    /**
     * These are independent checks, and each compares either the command or the event source.
     */
    public void handleCommand(CommandEvent cmd) {
        if (cmd.getCommand() == exitItem) {
            midlet.destroyApp(true);
        }
        if (cmd.getCommand() == homeItem) {
            midlet.startApp();
        }
        // Back returns to home tab 3.
        if (cmd.getCommand() == backItem) {
            HomeScreen home = new HomeScreen(midlet);
            home.show();
            home.selectTab(3);
        }
        if (cmd.getSource() == null) {
            //get the date selected.
            Date date = ((BirthdayInfo) null).getDate();
            //calculate date.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            //extract the date.
            int year = calendar.get(Calendar.YEAR);//get year from date
            int month = calendar.get(Calendar.MONTH);//get month of date
            int day = calendar.get(Calendar.DAY_OF_MONTH);//get the day
            String months[] = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
            String dayString = null;
            //if day < 10 then add 0 to the day.
            if (day < 10) {
                dayString = "0" + Integer.toString(day);
            } else {
                dayString = Integer.toString(day);
            }
            //combined details
            String displayData = months[month] + " " + dayString + " "
                    + Integer.toString(year);
            values[2].setText(displayData);
        }
        // Reset clears both entries of values, including the one not on screen, as well as the
        // body text box.
        if (cmd.getSource() == resetCommand) {
            for (int i = 0; i < values.length; i++) {
                values[i].setText("");
            }
            textField.setText("");
        }
        if (cmd.getSource() == saveCommand) {
            //check for empty fields.
            countEmptyFields();
            //if empty fields exists show error.
            if (emptyCount > 0) {
                AlertForm alert = new AlertForm("Enter all Fields");
                alert.show();
                //alert user of empty fields.
                return;
            }
            try {
                TemplateRepository data = new TemplateRepository();
                // The cast to int keeps only the low 32 bits of the time, so the id can be
                // negative. Two saves in the same millisecond get the same id.
                String templateId = Integer.toString((int) System.currentTimeMillis());
                data.saveRecord(templateId, values[0].getText(), textField.getText());
                AlertForm alert = new AlertForm("Record Saved");
                alert.show();
                HomeScreen home = new HomeScreen(midlet);
                home.show();
            } catch (StorageException ex) {
                new AlertForm(ex.getErrorMessage()).show();
            }
        }
    }
}
