package unnamed;

import com.evrarex.AlertForm;
import com.evrarex.Birthday;
import com.evrarex.HomeScreen;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Form for one person's entry, keyed by userName. The calendar and show areas are fixed when the
 * form is built, so toggling either one builds a new PersonForm rather than changing this one.
 */
public final class PersonForm extends BaseScreen implements CommandListener2 {

    private ScrollLabel[] fields;
    private TextField2[] values;
    private ActionButton saveCommand;
    private ActionButton deleteCommand;
    private ActionButton addContactsCommand;
    private ActionButton changePhotoCommand;
    private ActionButton calendarCommand;
    private ActionButton showCommand;
    private NavCommand homeItem;
    private NavCommand exitItem;
    private NavCommand backItem;
    private Birthday midlet;
    private Image2 smallTitle;
    private Image2 xxlargeTitle;
    private Image2 largeTitle;
    private Image2 xlargeTitle;
    private Image2 mediumTitle;
    private ScrollLabel titleImage;
    private int emptyFieldCount;
    private ScrollLabel photoItem;
    private Image2 personIcon;
    private BirthdayInfo dateField;
    private Panel birthdayGroup;
    private Panel showGroup;
    private TextBox messageBox;
    private ListScreen recordList;
    private TemplateRecord[] records;
    private Panel rightGroup;
    private Panel leftGroup;
    private boolean calendarOn;
    private boolean showOn;
    private ScrollLabel photoPreview;
    private TemplateData person;
    private String smsYear;
    private String photoPath;
    private String storedTemplateId;
    private String userName;

    /**
     * calenderOption adds dateField below the birthday row, and showOption adds messageBox below the
     * template list. Components are added in display order, so moving an addComponent call moves
     * that row on screen.
     */
    public PersonForm(Birthday parent, String userName, boolean calenderOption, boolean showOption) {
        midlet = parent;
        this.userName = userName;
        calendarOn = calenderOption;
        showOn = showOption;

        fields = new ScrollLabel[5];
        fields[0] = new ScrollLabel("Name");
        fields[1] = new ScrollLabel("Phone");
        fields[2] = new ScrollLabel("Birthday");
        fields[3] = new ScrollLabel("Message");
        fields[4] = new ScrollLabel("Photo");

        values = new TextField2[3];

        values[0] = new TextField2();
        values[1] = new TextField2();
        values[2] = new TextField2();
        values[2].setEditable(false);

        dateField = new BirthdayInfo();
        dateField.addCommandListener(this);
        messageBox = new TextBox(10, 6);
        messageBox.getStyle().setFgColor(0xffccff);
        recordList = new ListScreen();
        birthdayGroup = new Panel();
        showGroup = new Panel();
        birthdayGroup.setLayout(new Spacer(1, 2));
        showGroup.setLayout(new Spacer(1,2));

        try {
            //load button icons.
            Image2.createImage("/add.png");
            Image2.createImage("/remove.png");
            personIcon = Image2.createImage("/person.png");
            //load title images.
            smallTitle = Image2.createImage("/title_small.jpg");
            mediumTitle = Image2.createImage("/title_med.jpg");
            largeTitle = Image2.createImage("/title_large.jpg");
            xlargeTitle = Image2.createImage("/title_xlarge.jpg");
            xxlargeTitle = Image2.createImage("/title_xxlarge.jpg");
        } catch (IOException ex) {
        }
        // choose the appropriate title image by looking at the available width
        // we have a bunch of available width sizes, so choose one optimally
        if (getWidth() > 600) {
            // Widths are checked from the widest down and the first match wins. A 400-pixel width
            // fails the 600 and 450 tests and gets the large title.
            titleImage = new ScrollLabel(xxlargeTitle);
        } else if (getWidth() > 450) {
            titleImage = new ScrollLabel(xlargeTitle);
        } else if (getWidth() > 350) {
            titleImage = new ScrollLabel(largeTitle);
        } else if (getWidth() > 300) {
            titleImage = new ScrollLabel(mediumTitle);
        } else {
            titleImage = new ScrollLabel(smallTitle);
        }

        //add title.
        setTitleLabel(titleImage);

        //calendar command.
        calendarCommand = new ActionButton("Calendar");
        calendarCommand.setTextPosition(2);
        calendarCommand.setAlignment(4);
        calendarCommand.addCommandListener(this);

        //show command.
        showCommand = new ActionButton("Show");
        showCommand.setTextPosition(2);
        showCommand.setAlignment(4);
        showCommand.addCommandListener(this);

        //icon for incoming photo
        photoPreview = new ScrollLabel();
        photoPreview.setIcon(personIcon);
        photoPreview.setGap(30);
        //photo item
        photoItem = new ScrollLabel(personIcon);

        addContactsCommand = new ActionButton("Add From Contacts");
        changePhotoCommand = new ActionButton("Change Photo");
        addContactsCommand.setAlignment(4);
        addContactsCommand.addCommandListener(this);
        changePhotoCommand.setAlignment(4);
        changePhotoCommand.addCommandListener(this);

        //layout for the form.
        setLayout(new BoxLayout(2));

        //add spacers to indent the buttons on left and right panels.
        Spacer leftSpacer = new Spacer(4, 1);

        Spacer rightSpacer = new Spacer(1, 2);

        //panel for left bottom of the screen.
        leftGroup = new Panel();

        //panel for right bottom of the screen.
        rightGroup = new Panel();
        //add spacer to left bottom panel.
        leftGroup.setLayout(leftSpacer);
        //add spacer to right bottom panel.
        rightGroup.setLayout(rightSpacer);
        
        //save command.
        saveCommand = new ActionButton("Save");
        saveCommand.setAlignment(4);
        saveCommand.addCommandListener(this);
        deleteCommand = new ActionButton("Delete");
        deleteCommand.setAlignment(4);
        deleteCommand.addCommandListener(this);

        //add texfield to panel.
        birthdayGroup.addComponent(values[2]);
        //add calendar button to panel.
        birthdayGroup.addComponent(calendarCommand);

        showGroup.addComponent(recordList);
        showGroup.addComponent(showCommand);

        addComponent(addContactsCommand);

        //add fields to panel.
        addComponent(fields[0]);
        //add textfields to panel.
        addComponent(values[0]);
        //add fields to panel.
        addComponent(fields[1]);
        //add textfields to panel.
        addComponent(values[1]);
        //add fields to panel.
        addComponent(fields[2]);
        //add panel.
        addComponent(birthdayGroup);

        // The date picker goes directly under the birthday row only when the calendar is on.
        if (calendarOn) {
            addComponent(dateField);
        }

        addComponent(fields[3]);
        addComponent(showGroup);
        
        // The template text box is shown only when the show option is on.
        if(showOn){
            addComponent(messageBox);
        }

        //loading the person entry from the database.
        SessionAccess data = new SessionAccess();
        person = new TemplateData();
        try {
            data.open();
            // The table is closed on both branches before any entry field is read.
            if (data.table.find(this.userName)) {
                Object found = data.table.current();
                data.table.close();
                person = (TemplateData) found;
            } else {
                data.table.close();
                // No stored entry yet: the fields start empty.
                person = new TemplateData(this.userName, "", "", "", "", "", "");
            }
            photoPreview.setText(person.name);
            values[0].setText(person.email);
            values[1].setText(person.phone);
            values[2].setText(person.address);
            // The extra, category and notes columns load into smsYear, photoPath and storedTemplateId.
            // storedTemplateId is compared with record ids below to reselect the stored template.
            smsYear = person.extra;
            photoPath = person.category;
            storedTemplateId = person.notes;
            System.out.println(storedTemplateId);
            
            //set the image photo to the scrollLabel.
            if (!photoPath.equals("")){
                //load previous photo
                Image2 photo = loadPhotoFile(photoPath);
                if (photo == null) {
                    photo = personIcon;
                }

                //resize photos
                if (photo.getWidth() > getWidth()) {
                    // Photos wider than the screen are scaled to 10 pixels less than its width, so
                    // a 500-wide photo on a 240-wide screen becomes 230 wide.
                    photo = photo.scaledWidth(getWidth() - 10);
                }
                photoItem.setIcon(photo);
            }
        } catch (StorageException ex) {
        }

        //getting the records stored in the database.
        try {
            // The store is created if it does not exist yet.
            RecordStore rs = RecordStore.openRecordStore("Template", true);
            // With no filter and no comparator, every record is listed in no defined order. false
            // means the enumeration does not follow later changes to the store.
            RecordEnumeration enumeration = rs.enumerateRecords(null, null, false);
            records = new TemplateRecord[enumeration.numRecords()];

            int index = 0;
            //get all the records in a suitable form.
            while (enumeration.hasNextElement()) {
                byte[] bytes = enumeration.nextRecord();
                try {
                    records[index] = new TemplateRecord();
                    // A record whose bytes fail to parse does not advance index, so the next
                    // record reuses that slot and the unused slots are cut off below.
                    records[index].load(bytes, bytes.length);
                    index++;
                } catch (StorageException se) {
                }
            }
            if (index < records.length) {
                TemplateRecord[] loaded = new TemplateRecord[index];
                System.arraycopy(records, 0, loaded, 0, index);
                records = loaded;
            }
            enumeration.destroy();
            rs.closeRecordStore();
        } catch (RecordStoreException ex) {
            records = new TemplateRecord[0];
        }

        //show all the names of records and select the saved name.
        for (int i = 0; i < records.length; i++) {
            // List row i is records[i]. Every getSelectedIndex() below relies on this to index
            // records directly.
            recordList.addItem(records[i].getName());
            //get the previous selected item for the name row.
            if (records[i].getId().equals(storedTemplateId)) {
                recordList.setSelectedIndex(i);
            }
        }

        addComponent(changePhotoCommand);

        addComponent(photoItem);

        rightGroup.addComponent(saveCommand);
        rightGroup.addComponent(deleteCommand);
        addComponent(rightGroup);

        //set soft key commands
        backItem = new NavCommand("Back");
        exitItem = new NavCommand("Exit");
        homeItem = new NavCommand("Home");
        addCommand(backItem);
        addCommand(exitItem);
        addCommand(homeItem);
        addCommandListener(this);

        ResourceBundle res = null;
        try {
            res = ResourceBundle.open("/myTheme.res");
        } catch (IOException ex) {
        }

        //read font from theme .res file.
        Font buttnfont = res.getFont("buttonFont");
        StyleBuilder builder = new StyleBuilder();

        //set image button look for focused state.
        Insets focuedButton = builder.getSelectedStyle();
        // The focused button drops any background image and is drawn fully opaque (255) in its own
        // colours.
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
     * Reads a whole file through a FileConnection and decodes it as an image. An IO or security
     * failure shows an AlertForm and returns null.
     */
    private static Image2 loadPhotoFile(String fileName) {
        Image2 photo = null;
        try {
               FileConnection fc = (FileConnection) Connector.open(fileName, Connector.READ);
               
               //a missing file is an error, as in FileBrowser.
               if (!fc.exists()) {
                    fc.close();
                    throw new IOException("File does not exists");
               }
              
               InputStream in = fc.openInputStream();//open input stream.
               fc.close();
               int got, offset = 0;
               final int bufSize = 512;
               byte[] buf = new byte[bufSize];
               
               // read in blocks of 512 bytes
               do {
                   // The buffer grows whenever fewer than 512 free bytes remain. With offset 512
                   // and a 512-byte buffer, it becomes 1024 bytes with the old bytes copied to the
                   // front.
                   if (buf.length < offset + bufSize) {
                       byte[] newBuf = new byte[offset + bufSize];
                       System.arraycopy(buf, 0, newBuf, 0, buf.length);
                       buf = newBuf;
                   }
                   // The loop stops at the end of the stream (-1), which is not counted.
                   got = in.read(buf, offset, bufSize);
                   if (got > 0) {
                       offset += got;
                   }
               } while (got > 0);
              
               photo = Image2.createImage(buf, 0, offset);
               in.close();//close input stream.
        } 
        catch (IOException ioe) {//catches exception occured while reading file.
            new AlertForm("IOException: " + ioe.getMessage()).show();
        }
        catch (SecurityException se) {//catches security issues.
           
            new AlertForm("Security exception:" + se.getMessage()).show();//show security issue.
        }
        return photo;
    }
    
    /**
     * Brings the change-photo button into focus and scrolls it into view.
     */
    public void refresh(){
        setFocused(changePhotoCommand);
        scrollComponentToVisible(changePhotoCommand);
    }
    
    private void setCalendarLabel(String st) {
        calendarCommand.setText(st);
    }
    
    private void setShowLabel(String st) {
        showCommand.setText(st);
    }

    /**
     * index must be a valid row of recordList, or -1 for none, because later commands use it to
     * index records.
     */
    public void setValues(String name, String phone, String birthday, int index) {
        values[0].setText(name);
        values[1].setText(phone);
        values[2].setText(birthday);
        recordList.setSelectedIndex(index);
    }

    /**
     * raw must hold a complete encoded image. It is scaled the same way as the photo loaded in the
     * constructor.
     */
    public void setPhoto(byte[] raw) {
        Image2 photo = Image2.createImage(raw, 0, raw.length);
        if (photo.getWidth() > getWidth()) {
            photo = photo.scaledWidth(getWidth() - 10);
        }
        photoItem.setIcon(photo);
    }

    private void loadTemplateText(String templateId) {
        TemplateRepository data = new TemplateRepository();
        TemplateRecord entry = null;
        try {
            entry = data.loadRecord(templateId);
        } catch (StorageException ex) {
        }
        
        if (entry != null) {
            messageBox.setText(entry.getText());
        }
    }

    public void setName(String st) {
        values[0].setText(st);
    }

    /**
     * Only values[0], the name, is checked, because the loop bound is 0. This matches the "Enter
     * the Name" alert.
     */
    private void countEmptyFields() {
        emptyFieldCount = 0;
        for (int i = 0; i <= 0; i++) {
            if (values[i].getText().equals("")) {
                emptyFieldCount++;
            }
        }
    }

    public void setPhotoPath(String path) {
        this.photoPath = path;
    }

    /**
     * The checks are separate ifs rather than else-ifs, so every branch whose command or source
     * matches will run.
     */
    public void handleCommand(CommandEvent cmd) {
        if (cmd.getCommand() == exitItem) {
            midlet.destroyApp(true);
        }
        if (cmd.getCommand() == backItem) {
            HomeScreen homeScreen = new HomeScreen(midlet);
            homeScreen.show();
            homeScreen.selectTab(1);
        }
        if (cmd.getSource() == addContactsCommand) {
            ContactBrowser contactBrowser = new ContactBrowser(midlet, 1, "", "");
            contactBrowser.show();
        }
        // The typed values and the list selection are copied into a new form built with the
        // opposite calendar setting. The selected record's id is used to fill its template text.
        if (cmd.getSource() == calendarCommand) {
            String name = values[0].getText();
            String phone = values[1].getText();
            String birthdate = values[2].getText();
            String templateId = recordList.getSelectedIndex() < 0 ? "" : records[recordList.getSelectedIndex()].getId();
            int index = recordList.getSelectedIndex();

            // Both label checks read this form's button. The new form's label is changed on the
            // new form, so only one branch runs per event.
            if (calendarCommand.getText().equals("Calendar")) {
                calendarOn = true;
                PersonForm personForm = new PersonForm(midlet, userName, calendarOn, showOn);
                personForm.setFocused(personForm.dateField);
                personForm.scrollComponentToVisible(personForm.dateField);
                personForm.setCalendarLabel("Hide");
                personForm.setValues(name, phone, birthdate, index);
                personForm.loadTemplateText(templateId);            
                personForm.show();
            }
            if (calendarCommand.getText().equals("Hide")) {
                calendarOn = false;
                PersonForm personForm = new PersonForm(midlet, userName, calendarOn, showOn);
                setFocused(calendarCommand);
                scrollComponentToVisible(calendarCommand);
                personForm.setCalendarLabel("Calendar");
                personForm.setValues(name, phone, birthdate, index);
                personForm.loadTemplateText(templateId);
                personForm.show();
            }
        }
        // Same rebuild pattern as the calendar toggle, but flipping showOn while keeping
        // calendarOn.
        if (cmd.getSource() == showCommand) {
            String templateId = recordList.getSelectedIndex() < 0 ? "" : records[recordList.getSelectedIndex()].getId();
            String name = values[0].getText();
            String phone = values[1].getText();
            String birthdate = values[2].getText();
            int index = recordList.getSelectedIndex();
            if (showCommand.getText().equals("Show")) {
                showOn = true;
                PersonForm personForm = new PersonForm(midlet, userName, calendarOn, showOn);
                personForm.setFocused(personForm.messageBox);
                personForm.scrollComponentToVisible(personForm.messageBox);
                personForm.setShowLabel("Hide");
                personForm.setValues(name, phone, birthdate, index);
                personForm.loadTemplateText(templateId);
                personForm.show();
            }
            if (showCommand.getText().equals("Hide")) {
                showOn = false;
                PersonForm personForm = new PersonForm(midlet, userName, calendarOn, showOn);
                setFocused(showCommand);
                scrollComponentToVisible(showCommand);
                personForm.setShowLabel("Show");
                personForm.setValues(name, phone, birthdate, index);
                personForm.loadTemplateText(templateId);
                personForm.show();
            }
        }
        // Passes the current field values and list selection so they can be carried back after a
        // photo is chosen.
        if (cmd.getSource() == changePhotoCommand) {
            String name = values[0].getText();
            String phone = values[1].getText();
            String birthdate = values[2].getText();
            int index = recordList.getSelectedIndex();
            new FileBrowser(midlet, 2, userName, name, phone, birthdate, index);
        }

        if (cmd.getSource() == dateField) {
            //get the date selected.
            Date date = dateField.getDate();
            //printing the date selected in the birthday field.
            //calculate date.
            Calendar calendar = Calendar.getInstance();
            // The date is shown as a two-digit day plus a short month, for example "05-Mar". The
            // year is read but not displayed.
            calendar.setTime(date);
            //extract the date.
            int year = calendar.get(Calendar.YEAR);//get year from date
            int month = calendar.get(Calendar.MONTH);//get month of date
            int day = calendar.get(Calendar.DAY_OF_MONTH);//get the day
            // Calendar.MONTH is zero-based, so it indexes this array directly: 0 is "Jan" and 11
            // is "Dec".
            String months[] = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
            String dayString = null;
            //if day < 10 then add 0 to the day.
            if (day < 10) {
                dayString = "0" + Integer.toString(day);
            } else {
                dayString = Integer.toString(day);
            }
            //combined details
            String displayData = dayString + "-" + months[month];
            values[2].setText(displayData);
        }

        //handle command for home button in the soft key.
        if (cmd.getCommand() == homeItem) {
            midlet.startApp();
        }
        // Removes the stored entry for userName if one exists. Either way, control returns to home
        // tab 1, unless the store fails: then the error is shown on this form.
        if (cmd.getSource() == deleteCommand) {
            SessionAccess data = new SessionAccess();
            try {
                data.open();
                if (data.table.find(userName)) {
                    data.table.delete();
                    data.table.close();
                } else {
                    data.table.close();
                }
            } catch (StorageException ex) {
                new AlertForm(ex.getErrorMessage()).show();
                return;
            }

            HomeScreen homeScreen = new HomeScreen(midlet);
            homeScreen.show();
            homeScreen.selectTab(1);
        }
        // Saving requires a name. The selected record's id (empty when no row is selected) is saved
        // along with photoPath and the smsYear value loaded from the stored entry.
        if (cmd.getSource() == saveCommand) {
            //check for empty fields.
            countEmptyFields();
            //if empty fields exists show error.
            if (emptyFieldCount > 0) {
                AlertForm alertForm = new AlertForm("Enter the Name");
                alertForm.show();
                //alert user of empty fields.
                return;
            }
            try {
                SessionAccess data = new SessionAccess();
                String templateId = recordList.getSelectedIndex() < 0 ? "" : records[recordList.getSelectedIndex()].getId();
                data.save(userName, values[0].getText(), values[1].getText(), values[2].getText(), templateId, photoPath, smsYear);
                AlertForm alertForm = new AlertForm("Record Saved");
                alertForm.show();
                HomeScreen homeScreen = new HomeScreen(midlet);
                homeScreen.show();
            } catch (StorageException ex) {
                new AlertForm(ex.getErrorMessage()).show();
            }
        }
    }
}
