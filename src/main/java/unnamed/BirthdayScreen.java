package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

import com.evrarex.AlertForm;

/**
 * A list row showing a photo, the name with days left, and a month and day block.
 */
public final class BirthdayScreen extends Panel implements Bindable {

	private ScrollLabel nameLabel = new ScrollLabel("");
	private ScrollLabel daysLabel = new ScrollLabel("");
	private ScrollLabel dateLabel = new ScrollLabel("");
	private ScrollLabel photo = new ScrollLabel("");
	private ScrollLabel titleLabel = new ScrollLabel("Birthday");
	private ScrollLabel monthLabel = new ScrollLabel("");
	private ScrollLabel spacer = new ScrollLabel(" ");

	private Panel datePanel;
	private Panel namePanel;
	private Image2 defaultImage;

	/**
	 * Creates a new instance of BirthdayScreen
	 */
	public BirthdayScreen() {
		ResourceBundle theme = null;
		try {
			theme = ResourceBundle.load("/myTheme.res");
			defaultImage = Image2.load("/person.png");
		} catch (IOException ex) {
		}
		Font firstLine = theme.getFont("buttonFont");
		Font secondLine = theme.getFont("buttonFont");
		Font thirdLin = theme.getFont("listFont");

		nameLabel.getStyle().setFont(firstLine);
		daysLabel.getStyle().setFont(secondLine);
		titleLabel.getStyle().setFont(firstLine);
		dateLabel.getStyle().setFont(thirdLin);
		monthLabel.getStyle().setFont(firstLine);
		dateLabel.setSpacing(4);
		monthLabel.setSpacing(4);

		namePanel = new Panel();
		namePanel.setLayout(new BoxLayout(2));

		namePanel.add(nameLabel);
		namePanel.add(daysLabel);

		datePanel = new Panel();
		datePanel.setLayout(new BoxLayout(2));
		datePanel.add(monthLabel);
		datePanel.add(dateLabel);

		datePanel.getStyle().setBorder(Color.create(2, 0));

		namePanel.getStyle().setPadding(0, 0, 0, 0);
		datePanel.getStyle().setPadding(0, 0, 10, 10);

		setLayout(new ConstraintFactory(1, 4));

		// Weights 20, 45, 30 and 5 split the row among photo, name, date and spacer; they add up
		// to 100.
		Constraint ct = ConstraintFactory.create();
		ct.setWeight(20);
		add(ct, photo);

		ct = ConstraintFactory.create();
		ct.setWeight(45);
		add(ct, namePanel);

		ct = ConstraintFactory.create();
		ct.setWeight(30);
		add(ct, datePanel);

		ct = ConstraintFactory.create();
		ct.setWeight(5);
		add(ct, spacer);
		getStyle().setPadding(0, 0, 5, 0);
		getStyle().setBorder(Color.create(15, 15, 204));
	}

	/**
	 * Fills this row from a birthday entry and styles it by selection state.
	 */
	public final Item getListItem(ComboBoxWidget comp, Object value, int index, boolean sel) {

		// value must be a TemplateData: email is shown as the name, address holds the date and
		// category the photo path.
		TemplateData person = (TemplateData) value;

		nameLabel.setText(person.email);
		dateLabel.setText(person.address);

		String calendarEntry = person.address;
		// Expects "day-Mon", e.g. "14-Feb" gives day 14 and month 1. A missing hyphen or a
		// non-numeric day throws; an unknown month name falls back to January (0).
		int indexOfHyp = calendarEntry.indexOf("-");
		int day = Integer.parseInt(calendarEntry.substring(0, indexOfHyp));
		String mnth = calendarEntry.substring(indexOfHyp + 1);

		int month = 0;

		String[] months = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};


		for (int i = 0; i < months.length; i++) {

			if (mnth.equals(months[i])) {
				month = i;
			}
		}
		// Both calendars keep the current year; clearing the time fields makes them compare by
		// whole days.
		Calendar cal = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();

		cal.set(Calendar.MONTH, month);
		cal.set(Calendar.DAY_OF_MONTH, day);

		cal.set(Calendar.HOUR, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		cal.set(Calendar.AM_PM, Calendar.AM);

		Date birthdayDate = cal.getTime();

		//Setting Month and date
		monthLabel.setText(months[month]);
		dateLabel.setText(Integer.toString(day));

		//Calculating how many days
		cal2.set(Calendar.HOUR, 0);
		cal2.set(Calendar.MINUTE, 0);
		cal2.set(Calendar.SECOND, 0);
		cal2.set(Calendar.MILLISECOND, 0);
		cal2.set(Calendar.AM_PM, Calendar.AM);

		Date today = cal2.getTime();
		long daysUntil = 0;

		// Half a day is added before dividing, so that a clock change (a day of 23 or 25 hours)
		// between the two dates still counts as a whole day.
		if (birthdayDate.getTime() > today.getTime()) {
			daysUntil = ((birthdayDate.getTime() - today.getTime() + 1000 * 60 * 60 * 12) / (1000 * 60 * 60 * 24));
		} else if (birthdayDate.getTime() < today.getTime()) {
			// A date already passed this year counts forward with a 365-day year, e.g. 10 days ago
			// gives 355.
			daysUntil = 365 - ((today.getTime() - birthdayDate.getTime() + 1000 * 60 * 60 * 12) / (1000 * 60 * 60 * 24));
		} else if (birthdayDate.getTime() == today.getTime()) {
			daysUntil = 0;
		}

		if (daysUntil == 0) {
			daysLabel.setText("Today");
		} else if (daysUntil == 1) {
			daysLabel.setText("Tommorrow");
		} else {
			daysLabel.setText(Long.toString(daysUntil) + " days");
		}


		String url = person.category;

		if (!url.equals("")) {
			Image2 image = loadImage(url);
			// Screens up to 240 pixels wide get 40x40 photos, wider ones 60x60.
			if (getWidth() <= 240) {
				image = image.scale(40, 40);
			}
			if (getWidth() > 240) {
				image = image.scale(60, 60);
			}
			photo.setIcon(image);
		} else {
			if (getWidth() <= 240) {
				// Reassigns the shared default image, so the scaled copy is reused for later rows.
				defaultImage = defaultImage.scale(40, 40);
			}
			photo.setIcon(defaultImage);
		}

		nameLabel.getStyle().setForeground(0xFFFFFF);
		daysLabel.getStyle().setForeground(0xFFFFFF);
		titleLabel.getStyle().setForeground(0xFFFFFF);
		monthLabel.getStyle().setForeground(0xFFFFFF);
		monthLabel.getStyle().setBackground(0xCCCCCC);
		monthLabel.getStyle().setOpacity(0x00ff);
		dateLabel.getStyle().setForeground(0xFFFFFF);

		getStyle().setOpacity(0x02);

		// Selected rows use background 0xCC; others use 0x3399FF at full opacity.
		if (sel) {
			getStyle().setBackground(0xCC);
			getStyle().setForeground(0xFFFFFF);

			nameLabel.getStyle().setBackground(0xCC);
			daysLabel.getStyle().setBackground(0xCC);
			titleLabel.getStyle().setBackground(0xCC);
			dateLabel.getStyle().setBackground(0xCC);
		} else {
			getStyle().setBackground(0x3399FF);
			getStyle().setOpacity(0x00ff);
			nameLabel.getStyle().setBackground(0x3399FF);
			daysLabel.getStyle().setBackground(0x3399FF);
			titleLabel.getStyle().setBackground(0x3399FF);
			dateLabel.getStyle().setBackground(0x3399FF);
		}


		return this;

	}

	/** Reads an image file through a file connection;
	falls back to the default image on error */
	private Image2 loadImage(String url) {
		final int BUFFER_SIZE = 512;
		byte[] imagedata = null;
		Image2 image = null;
		FileConnection jpegfc = null;
		InputStream dis = null;

		try {
			// a missing file gives the default image; else read its content
			jpegfc = (FileConnection) Connector.open(url, Connector.READ);

			if (!jpegfc.exists()) {
				jpegfc.close();
				return defaultImage;
			}

			dis = jpegfc.openInputStream();
			jpegfc.close();

			int count = 0;
			imagedata = new byte[BUFFER_SIZE];
			int increment = 0;
			// Keeps reading until the end of the stream, growing the buffer so another chunk
			// always fits at count. Example: a 1200-byte file reads 512, 512, 176, then -1,
			// leaving count 1200 in a 1712-byte buffer.
			while ((increment = dis.read(imagedata, count, BUFFER_SIZE)) > 0) {
				count += increment;

				if (!(imagedata.length >= (count + BUFFER_SIZE))) {
					byte[] temp = new byte[count + BUFFER_SIZE];

					System.arraycopy(imagedata, 0, temp, 0, imagedata.length);
					imagedata = temp;
				}
			}
			// A -1 end-of-stream result is not added to the count.
			if (increment > 0) {
				count += increment;
			}
			image = Image2.load(imagedata, 0, count);
			dis.close();
		} catch (IOException ioe) {
			// Error in accessing the file system
			(new AlertForm("IOException: " + ioe.getMessage())).show();
			// On either failure an alert is shown and the default image is returned.
			image = defaultImage;
		} catch (SecurityException se) {
			// Access to the filesystem not permitted by user
			(new AlertForm("Access Permission Denied")).show();
			image = defaultImage;
		} finally {
			// closing again what is closed already does nothing
			try {
				if (dis != null) {
					dis.close();
				}
				if (jpegfc != null) {
					jpegfc.close();
				}
			} catch (IOException ioe) {
			}
		}

		return image;
	}

	public final Item getFocusedItem() {
		getStyle().setBackground(0xCC);
		getStyle().setOpacity(0x00ff);
		return this;
	}
}
