/*
 * Screen for editing one saved template. It has a name field and a description box, prefilled from
 * the record stored under templateName, Save and Reset buttons, and Back, Exit and Home commands.
 * The constructor builds the layout, takes fonts from /myTheme.res and styles the menu, and
 * handleCommand then reacts to each command or button. Save writes the edited text back only when
 * a record with that name already exists, then moves to the home screen.
 */
package unnamed;

import com.evrarex.AlertForm;
import com.evrarex.Birthday;
import com.evrarex.HomeScreen;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

public final class TemplateEditor extends BaseScreen implements CommandListener2 {
    private Birthday midlet;
    private ScrollLabel[] labels;
    private TextField2[] fields;
    private ActionButton resetCommand, saveCommand;
    private NavCommand exitCommand;
    private String templateName;
    private TextBox descriptionField;
    private Image2 image;
    private NavCommand backCommand;
	private NavCommand homeCommand;
	private ScrollLabel titleLabel;
	private int emptyFieldCount;
	
	
    public TemplateEditor(Birthday parent, String templateName) 
    {

        midlet = parent;
        // templateName is the store key, used both to prefill the form here and to find the record
        // on Save.
        this.templateName = templateName;

        setScrollable(false);

        // Each label sits above its input: label 0 above fields[0] and label 1 above
        // descriptionField. fields[1] is created but never added to the screen.
        labels = new ScrollLabel[2];
        labels[0] = new ScrollLabel("Template Name");
        labels[1] = new ScrollLabel("Edit Text");

        fields = new TextField2[2];
        fields[0] = new TextField2();
        fields[1] = new TextField2();
        
        descriptionField = new TextBox(6, 6);
        descriptionField.getFieldStyle().setBgColor(0XFFCCFF);
      

		try {
			// A failed icon load is ignored, leaving image null.
			image = Image2.load("/template.png");
		} catch (IOException e) {

		}

		titleLabel = new ScrollLabel("Edit Template");
		titleLabel.setIcon(image);
		titleLabel.setGap(30);


        ResourceBundle resourceBundle = null;
        
        try {
            resourceBundle = ResourceBundle.open("/myTheme.res");
        } catch (IOException e) { }

        // Create font from resource bundler
        Font labelFont = resourceBundle.getFont("lebelFont");

        titleLabel.getStyle().setFont(labelFont);
        
        // The form and pCenter share one BoxLayout instance, while pEnd uses the spacer layout.
        BoxLayout vbox = new BoxLayout(2);
		Spacer spacer = new Spacer(1, 2);

		
		setLayout(vbox);
		addComponent(titleLabel);
		
		Panel pCenter = new Panel();
		Panel pEnd = new Panel();
		pCenter.setLayout(vbox);

		pEnd.setLayout(spacer);
		
		// Both buttons report to handleCommand through addListener, where they are matched by
		// event source.
		saveCommand = new ActionButton("Save");
		saveCommand.setAlignment(4);
		saveCommand.addListener(this);
		
		resetCommand = new ActionButton("Reset");
		resetCommand.setAlignment(4);
		resetCommand.addListener(this);
		
		addComponent(labels[0]);
        addComponent(fields[0]);
        
        addComponent(labels[1]);
        addComponent(descriptionField);
		
		pEnd.addComponent(saveCommand);
		pEnd.addComponent(resetCommand);
        
        
        templateName  = this.templateName;
        TemplateRecord tempRec = null;
        
        TemplateRepository repository = new TemplateRepository();
        try {
			// A StorageException is ignored here, leaving tempRec null.
			tempRec = repository.loadRecord(templateName);
		} catch (StorageException e) {
		}
       
        // The record's note shows in the name field, and Save writes that field back as the note.
        // Without a record both stay empty.
        if (tempRec != null) {
            fields[0].setText(tempRec.note);
            this.descriptionField.setText(tempRec.desc);
        }
        
       
        
        // pEnd is added last, so the buttons sit below the description box.
        addComponent(pEnd);
        
        exitCommand = new NavCommand("Exit");
        homeCommand = new NavCommand("Home");
        backCommand = new NavCommand("Back");
        
        addCommand(backCommand);
        addCommand(exitCommand);
    	addCommand(homeCommand);
    	
    	// All three nav commands and both buttons are handled in handleCommand.
    	setCommandListener(this);
    			

        // Create font from resource bundler
		Font buttonFont = resourceBundle.getFont("buttonFont");
		
		// The builder gets an invoking style and a released style, both using the button font, and
		// is then set as the menu cell renderer.
		StyleBuilder style = new StyleBuilder();
	
		Insets invokingStyle = style.getInvokingStyle();
		invokingStyle.setBgImage(null);
		invokingStyle.setTransparency(255);
		invokingStyle.setFgColor(0XFF0033);
		invokingStyle.setBgColor(0X33FF);
		invokingStyle.setFont(buttonFont);
		Insets releasedStyle = new Insets();
		releasedStyle.setFgColor(0X33FF);
		releasedStyle.setFont(buttonFont);
		style.setInvokingStyle(invokingStyle);
		style.setReleasedStyle(releasedStyle);
		// The menu rows are not numbered.
		style.setShowNumbers(false);

		setMenuCellRenderer(style);
        
        

    }
    
    private void countEmptyFields() 
	{

		// The loop bound j <= 0 means only fields[0], the name, is checked, and the description
		// box is never counted. A blank name gives a count of 1.
		emptyFieldCount = 0;

		for (int j = 0; j <=0 ; j++) {
			String val = fields[j].getText();
			if (val.equals("")) {
				emptyFieldCount++;
			}
		}

		
	}
	
	
	public final void handleCommand(CommandEvent evt) {
        // These are separate ifs, not else-ifs, so one event is tested against every command and
        // button. Commands match on getCommand and buttons on getSource.
        if (evt.getCommand() == exitCommand) {
            midlet.destroyApp(true);
        }
        if (evt.getCommand() == homeCommand) {
            // Show the home screen
            midlet.startApp();
        }
        if (evt.getCommand() == backCommand) {
            // Show the home screen
        	HomeScreen mainscr = new HomeScreen(midlet);
    	     mainscr.show();
        }
        if (evt.getSource() == null) {
            BirthdayInfo info = null;
            Date date = info.getDate();
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);

            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);
            int day = cal.get(Calendar.DATE);

            String months[] = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", 
                                "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
             
            String dayStr;
            
            if(day < 10)
            {
            	 dayStr = "0" + Integer.toString(day);
            }
            else
            {
            	dayStr = Integer.toString(day);
            }

            String d = months[month] + " " + dayStr + " " + Integer.toString(year);

            fields[2].setText(d);
        }
        
        if (evt.getSource() == resetCommand) 
        {
            // Clears both text fields, including fields[1], which is not on screen, and then the
            // description box.
            for (int j = 0; j < fields.length; j++) 
            {
                fields[j].setText("");
            }
            
            descriptionField.setText("");
        }
        
        
		if (evt.getSource() == saveCommand)
		{
			
			// Save goes on only when the name field is non-empty; otherwise an alert asks for all
			// fields.
			countEmptyFields();

			if (emptyFieldCount > 0) 
			{
				
				AlertForm alForm = new AlertForm("Enter all Fields");
				alForm.show();
				
			} 
			else 
			{
				
				//Editing Existing Record
				
				try {
					
					TemplateRepository repository = new TemplateRepository();
					
					// openStore makes a fresh RecordStore2. find both tests for the name and
					// positions the store, and each branch closes the store.
					repository.openStore();
					String result = "Record Saved";
					if(repository.store.find(templateName))
					{
						// The record keeps templateName as its key even if the name field was
						// changed, and the field text becomes the note.
						TemplateRecord record = new TemplateRecord(templateName, fields[0].getText(), descriptionField.getText());
						repository.store.update(record);
						
						repository.store.close();
					}
					else
					{
						repository.store.close();
						result = "No Record Present";
					}
					
					
					// Says whether a matching record was found and saved.
					AlertForm alForm = new AlertForm(result);
					alForm.show();
					
					// The home screen is shown right after the alert, whether or not a record was
					// found.
					HomeScreen mainscr = new HomeScreen(midlet);
		    	     mainscr.show();
					
				} catch (StorageException e) {
					// On a StorageException, only the error alert is shown and the home screen is
					// not.
					new AlertForm(e.getErrorMessage()).show();
				}
				
				
				
			}

		}
		
        
        
        
        
    }

}
