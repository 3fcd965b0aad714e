package unnamed;

import com.evrarex.Birthday;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

/**
 * FileBrowser lets the user browse the file system through the JSR-75
 * FileConnection API and import a selected file.
 */
public final class FileBrowser implements CommandListener {
  private Birthday midlet;
  private Image dirIcon;
  private Image fileIcon;
  /**
   * Indexed like TYPE_LABELS: 0 holds the file icon and 1 the directory icon. Either may be null
   * if its image failed to load.
   */
  private Image[] icons;
  /**
   * "/" selects the root list. Otherwise it is a path such as root1/photos/ to which entry names
   * are appended directly, so it needs its trailing '/'.
   */
  private String currentPath;

  /**
   * Passed unchanged to the BirthdayForm or PersonForm that importFile opens.
   */
  private String recordName;
  private String recordPhone;
  private String recordBirthday;

  private String userName;
  /**
   * Selects the screen importFile opens: 1, 2 or 3.
   */
  private int receiverType;
  private int templateIndex;

  /**
   * Created anew by each New command and read back when OK is pressed.
   */
  private TextField nameField;
  private ChoiceGroup typeGroup;

  private Command viewCommand = new Command("View", Command.ITEM, 1);
  private Command newCommand = new Command("New", Command.ITEM, 2);
  private Command deleteCommand = new Command("Delete", Command.ITEM, 3);

  private Command okCommand = new Command("OK", Command.OK, 1);
  private Command propertiesCommand = new Command("Properties", Command.ITEM, 2);
  private Command backCommand = new Command("Back", Command.BACK, 2);
  private Command exitCommand = new Command("Exit", Command.EXIT, 3);

  /**
   * Order matches the flags built from canRead, canWrite and isHidden in the Properties form.
   */
  private static final String[] ATTRIBUTE_LABELS = {
      "Read", "Write", "Hidden"
  };

  /**
   * Index 0 is a regular file, and any other selection is taken as a directory when OK is pressed.
   */
  private static final String[] TYPE_LABELS = {
      "Regular File", "Directory"
  };

  /**
   * Indexed directly by Calendar.MONTH, which counts from 0 for January.
   */
  private static final String[] MONTH_NAMES = {
      "Jan", "Feb", "Mar", "Apr", "May", "Jun",
      "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"
  };


  /**
   * Creates new instance of FileBrowser
   */
  public FileBrowser(Birthday midlet, int receiverType,
                     String userName, String recordName,
                     String recordPhone, String recordBirthday, int templateIndex) {
    this.midlet = midlet;

    this.recordName = recordName;
    this.recordBirthday = recordBirthday;
    this.recordPhone = recordPhone;

    this.receiverType = receiverType;
    this.userName = userName;
    this.templateIndex = templateIndex;

    // set current path
    currentPath = "/";

    // A missing or unreadable icon resource leaves the image null, and the lists then show the
    // entry without an icon.
    try {
      dirIcon = Image.createImage("/dir.png");
    } catch (IOException e) {
      dirIcon = null;
    }
    try {
      fileIcon = Image.createImage("/file.png");
    } catch (IOException e) {
      fileIcon = null;
    }
    // Order matches TYPE_LABELS, so the New File choice shows the file icon beside Regular File.
    icons = new Image[]{fileIcon, dirIcon};
    try {
      // Shows the root list at once. A SecurityException means FileConnection access was denied,
      // and the alert then stays until dismissed.
      showListing();
    } catch (SecurityException e) {
      Alert alert = new Alert("Error",
          "You are not authorized to access the restricted API", null, AlertType.ERROR);
      alert.setTimeout(Alert.FOREVER);
      Display.getDisplay(midlet).setCurrent(alert);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Implements CommandListener interface.
   * Handles GUI commands
   */
  public final void commandAction(Command command, Displayable displayable) {
    if (command == viewCommand) {
      List currentDisplay = (List) displayable;
      String name = currentDisplay.getString(currentDisplay.getSelectedIndex());
      // The selected name goes to a ViewFileTask on its own thread, so this callback returns at
      // once.
      new Thread(new ViewFileTask(this, name)).start();
    } else if (command == propertiesCommand) {
      List currentDisplay = (List) displayable;
      String name = currentDisplay.getString(currentDisplay.getSelectedIndex());
      String currentPath = this.currentPath;
      // The up-directory entry has no properties, so choosing it does nothing.
      if (!name.equals("..")) {
        try {
          // Directory names keep their trailing '/', so the same URL form serves both files and
          // folders.
          FileConnection fc =
              (FileConnection) Connector.open("file://localhost/" + currentPath + name);
          if (!fc.exists()) {
            // The connection is closed before throwing, so the catch below only has to build the
            // alert.
            fc.close();
            throw new IOException("File does not exists");
          }

          Form fileProps = new Form("Properties: " + name);
          ChoiceGroup group = new ChoiceGroup("Attributes:", ChoiceGroup.MULTIPLE, ATTRIBUTE_LABELS,
              null);
          // The flags line up with ATTRIBUTE_LABELS: Read, Write, Hidden.
          group.setSelectedFlags(new boolean[]{fc.canRead(), fc.canWrite(), fc.isHidden()});
          fileProps.append(new StringItem("Location:", currentPath));
          fileProps.append(new StringItem("Type: ", fc.isDirectory() ? "Directory" : "Regular File"));

          long lastMod = fc.lastModified();
          Calendar calendar = java.util.Calendar.getInstance();
          calendar.setTime(new Date(lastMod));

          // Fields are appended unpadded as H:M:S, D Mon YYYY, so 9 hours, 5 minutes and 7 seconds
          // prints as 9:5:7.
          StringBuffer timeStr = new StringBuffer();
          timeStr.append(calendar.get(Calendar.HOUR_OF_DAY));
          timeStr.append(':');
          timeStr.append(calendar.get(Calendar.MINUTE));
          timeStr.append(':');
          timeStr.append(calendar.get(Calendar.SECOND));
          timeStr.append(',');
          timeStr.append(' ');
          timeStr.append(calendar.get(Calendar.DATE));
          timeStr.append(' ');
          timeStr.append(MONTH_NAMES[calendar.get(Calendar.MONTH)]);
          timeStr.append(' ');
          timeStr.append(calendar.get(Calendar.YEAR));

          fileProps.append(new StringItem("Modified:", timeStr.toString()));

          fileProps.append(group);

          fileProps.addCommand(backCommand);
          fileProps.addCommand(exitCommand);
          fileProps.setCommandListener(this);

          // All values have been read by this point, so the connection is closed before the form
          // is shown.
          fc.close();

          Display.getDisplay(midlet).setCurrent(fileProps);
        } catch (Exception e) {
          final Alert alert = new Alert("Error!",
              "Can not access file " + name +
                  " in directory " + currentPath + "\nException: " + e.getMessage(),
              null, AlertType.ERROR);
          alert.setTimeout(Alert.FOREVER);
          Display.getDisplay(midlet).setCurrent(alert);
        }
      }

    } else if (command == newCommand) {
      Form form = new Form("New File");
      // A fresh field and group replace the previous ones each time, so OK reads the latest New
      // File form.
      nameField = new TextField("Enter Name", null, 256, TextField.ANY);
      typeGroup = new ChoiceGroup("Enter File Type", ChoiceGroup.EXCLUSIVE, TYPE_LABELS, icons);

      form.append(nameField);
      form.append(typeGroup);

      form.addCommand(okCommand);
      form.addCommand(backCommand);
      form.addCommand(exitCommand);
      form.setCommandListener(this);

      Display.getDisplay(midlet).setCurrent(form);
    } else if (command == okCommand) {
      String fileName = nameField.getString();
      // An empty name is rejected here, before any thread starts.
      if (fileName == null || fileName.equals("")) {
        final Alert alert = new Alert("Error!",
            "File Name is empty. Please provide file name",
            null, AlertType.ERROR);
        alert.setTimeout(Alert.FOREVER);
        Display.getDisplay(midlet).setCurrent(alert);
      } else {
        // Index 0 is Regular File, and any other index means a directory.
        boolean directory = typeGroup.getSelectedIndex() != 0;
        new Thread(new FetchTask(this, fileName, directory)).start();
        // OK and Back are removed from the form while FetchTask runs, so the request cannot be
        // sent twice. createEntry adds them back on failure.
        Display.getDisplay(midlet).getCurrent().removeCommand(okCommand);
        Display.getDisplay(midlet).getCurrent().removeCommand(backCommand);
      }
    } else if (command == backCommand) {
      // Back rebuilds the listing of currentPath rather than returning to a saved screen.
      showListing();
    } else if (command == exitCommand) {
      midlet.destroyApp(true);
    } else if (command == deleteCommand) {
      final List currentDisplay = (List) displayable;
      final String name = currentDisplay.getString(currentDisplay.getSelectedIndex());
      // Deletion runs through a CallbackRunner on its own thread, given the selected name.
      new Thread(new CallbackRunner(this, name)).start();
    }
  }

  /**
   * Deletes the named entry of currentPath and redraws the listing. A trailing '/' marks a
   * directory, which is removed only when empty. Every failure ends in an alert that stays until
   * dismissed.
   */
  final void deleteEntry(final String name) {
    // ignore up-dir (..) symbol
    if (!name.equals("..")) {
      // call the directory delete
      if (name.endsWith("/")) {
        final String fileName = name;
        final String currentPath = this.currentPath;
        try {
          // open the selected directory
          FileConnection fc =
              (FileConnection) Connector.open("file://localhost/" + currentPath + fileName);
          // list the directory contents
          Enumeration iteraion = fc.list("*", true);
          // do not delete the not empty folder
          if (iteraion.hasMoreElements()) {
            // Because list is called with includeHidden true, hidden entries count too, so a
            // folder holding only hidden files is still refused.
            final Alert alert = new Alert("Error!",
                "Can not delete The non-empty folder: " + fileName,
                null, AlertType.ERROR);
            alert.setTimeout(Alert.FOREVER);
            Display.getDisplay(midlet).setCurrent(alert);
            // Closed here because the return skips the close further down.
            fc.close();
            return;
          }
          fc.delete();
          fc.close();
          // refresh the view
          showListing();
        } catch (IOException ex) {
          System.out.println(currentPath + fileName);
          ex.printStackTrace();
          final Alert alert = new Alert("Error!",
              "Can not delete folder " + fileName + "\nException: " + ex.getMessage(),
              null, AlertType.ERROR);
          alert.setTimeout(Alert.FOREVER);
          Display.getDisplay(midlet).setCurrent(alert);
        }
      } else {
        FileConnection fc;
        final String fileName = name;
        final String currentPath = this.currentPath;
        try {
          fc = (FileConnection) Connector.open("file:///" + currentPath + fileName);
          fc.delete();
          fc.close();
          // refresh the view; on failure the alert stays until OK
          showListing();
        } catch (Exception e) {
          Alert alert = new Alert("Error!",
              "Can not access/delete file " + fileName +
                  " in directory " + currentPath + "\nException: " + e.getMessage(),
              null, AlertType.ERROR);
          alert.setTimeout(Alert.FOREVER);
          Display.getDisplay(midlet).setCurrent(alert);
        }
      }
    } else {
      // Reached only when the selected name is "..".
      final Alert alert = new Alert("Error!",
          "Can not delete The up-directory (..) symbol! not a real folder",
          null, AlertType.ERROR);
      alert.setTimeout(Alert.FOREVER);
      Display.getDisplay(midlet).setCurrent(alert);
    }
  }

  /**
   * Builds a new List for currentPath and makes it current. At "/" it lists the roots from
   * FileSystemRegistry with no ".." entry; elsewhere it lists the opened directory with ".."
   * first. An IOException is printed and leaves the current screen in place.
   */
  private void showListing() {
    FileConnection fc = null;
    try {
      List curDir;
      Enumeration e;
      final String currentPath = this.currentPath;
      if ("/".equals(currentPath)) { // Root directory is requested
        e = FileSystemRegistry.listRoots();
        curDir = new List(currentPath, Choice.IMPLICIT);
      } else {
        // open the selected directory
        fc =
            (FileConnection) Connector.open("file://localhost/" + currentPath);
        e = fc.list();
        curDir = new List(currentPath, Choice.IMPLICIT);
        curDir.append("..", dirIcon);
      }

      while (e.hasMoreElements()) {
        String fileName = (String) e.nextElement();
        // A trailing '/' marks a directory name, which picks the icon here and the delete path in
        // deleteEntry.
        if (fileName.charAt(fileName.length() - 1) == '/') {
          // this is a directory
          curDir.append(fileName, dirIcon);
        } else {
          // this is a file
          curDir.append(fileName, fileIcon);
        }
      }

      // Selecting an item fires viewCommand, the same as choosing View.
      curDir.setSelectCommand(viewCommand);

      // On the root list the only added command is Exit, so roots cannot be inspected, created in
      // or deleted from here.
      if (!"/".equals(currentPath)) {
        // add "Properties", "New" and "Delete" commands for non-root directory
        curDir.addCommand(propertiesCommand);
        curDir.addCommand(newCommand);
        curDir.addCommand(deleteCommand);
      }
      curDir.addCommand(exitCommand);
      curDir.setCommandListener(this);

      // fc stays null at the root, where no connection was opened.
      if (fc != null) {
        fc.close();
      }
      Display.getDisplay(midlet).setCurrent(curDir);
    } catch (IOException ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Moves currentPath to the chosen entry or to its parent and redraws. From root1/photos/, ".."
   * finds the '/' at index 5 and keeps root1/. From root1/ no earlier '/' exists, so the path goes
   * back to the root list "/". At the root, ".." is ignored and any other name becomes the whole
   * path.
   */
  final void openDirectory(String name) {
    // check if we are opening root directory
    if (currentPath.equals("/")) {
      if (name.equals("..")) {
        return;
      } else {
        currentPath = name;
      }
    } else if (name.equals("..")) {
      // Starting the search at length - 2 skips the trailing '/' of the current folder.
      int idx = currentPath.lastIndexOf('/', currentPath.length() - 2);
      if (idx != -1) {
        currentPath = currentPath.substring(0, idx + 1);
      } else {
        currentPath = "/";
      }
    } else {
      // The name is appended as listed, including its trailing '/'.
      currentPath = currentPath + name;
    }

    showListing();
  }

  /**
   * Reads the whole file into memory and passes the bytes and the file URL to a form chosen by
   * receiverType. A missing file, an I/O failure or running out of memory ends in an alert.
   */
  final void importFile(String name) {
    InputStream is = null;
    try {
      FileConnection fc =
          (FileConnection) Connector.open("file://localhost/" + currentPath + name);
      // The stream is opened only for an existing file. Otherwise the IOException reaches the
      // alert below.
      if (fc.exists()) {
        is = fc.openInputStream();
      } else {
        throw new IOException("File does not exists");
      }

      // The buffer grows to total + 512 whenever fewer than 512 bytes are free, so each read can
      // take a full block. After a 512-byte read it becomes 1024 long, and after a further
      // 300-byte read it becomes 1324.
      int total = 0;
      int readBytes;
      int BLOCK_SIZE = 512;
      byte[] output = new byte[BLOCK_SIZE];
      do {
        // ensure output array is big enough
        if (output.length < total + BLOCK_SIZE) {
          byte[] newOutput = new byte[total + BLOCK_SIZE];
          System.arraycopy(output, 0, newOutput, 0, output.length);
          output = newOutput;
        }

        // A read of 0 adds nothing and loops again. Only -1 ends the loop.
        readBytes = is.read(output, total, BLOCK_SIZE);
        if (readBytes > 0) {
          total += readBytes;
        }
      } while (readBytes != -1);
      // the forms take the whole array: keep only the bytes read
      byte[] data = new byte[total];
      System.arraycopy(output, 0, data, 0, total);
      output = data;
      // The URL used to open the file is the one the forms store as the photo path.
      String path = "file://localhost/" + currentPath + name;
      // receiverType 1 opens a BirthdayForm, 2 a PersonForm and 3 (AudioPicker) a SettingsScreen.
      // Any other value reads the file but shows nothing.
      if (receiverType == 1) {
        BirthdayForm receiver = new BirthdayForm(midlet, false, false);
        receiver.setPhoto(output);
        receiver.setPhotoPath(path);
        receiver.fillFields(recordName, recordPhone, recordBirthday, templateIndex);
        receiver.refreshDisplay();
        receiver.show();
      }
      if (receiverType == 2) {
        PersonForm receiver = new PersonForm(midlet, userName, false, false);
        receiver.setPhoto(output);
        receiver.setPhotoPath(path);
        receiver.setValues(recordName, recordPhone, recordBirthday, templateIndex);
        receiver.refresh();
        receiver.show();
      }
      // SettingsScreen gets only the URL, not the bytes.
      if (receiverType == 3) {
        SettingsScreen receiver = new SettingsScreen(midlet);
        receiver.setMessage(path);
        receiver.show();
      }
      is.close();
      fc.close();
    } catch (Exception e) {
      Alert alert = new Alert("Error!",
          "Can not access file " + name +
              " in directory " + currentPath + "\nException: " + e.getMessage(),
          null, AlertType.ERROR);
      alert.setTimeout(Alert.FOREVER);
      Display.getDisplay(midlet).setCurrent(alert);
    } catch (Error e) {
      if (e instanceof OutOfMemoryError) {
        Alert alert = new Alert("Error", "File is too large to display",
            null, AlertType.ERROR);
        alert.setTimeout(Alert.FOREVER);

        Display.getDisplay(midlet).setCurrent(alert);
      } else {
        Alert alert = new Alert(
            "Failed to display bday file. " + e.getMessage());
        alert.setTimeout(Alert.FOREVER);
        Display.getDisplay(midlet).setCurrent(alert);
      }
    }
  }

  /**
   * Creates a file or folder named fileName in currentPath and redraws the listing on success.
   */
  final void createEntry(String fileName, boolean directory) {
    FileConnection fc;
    try {
      fc = (FileConnection) Connector.open("file:///" + currentPath + fileName);
      if (directory) {
        fc.mkdir();
      } else {
        fc.create();
      }
      fc.close();

      showListing();
    } catch (Exception e) {
      String text = "Can not create file '" + fileName + "'";
      // The exception itself is shown only when it carries a non-empty message.
      if (e.getMessage() != null && e.getMessage().length() > 0) {
        text += "\n" + e;
      }
      Alert alert = new Alert("Error!", text, null, AlertType.ERROR);
      alert.setTimeout(Alert.FOREVER);
      // the New File form, which OK leaves current while this runs
      Displayable form = Display.getDisplay(midlet).getCurrent();
      Display.getDisplay(midlet).setCurrent(alert);
      form.addCommand(okCommand);
      form.addCommand(backCommand);
    }
  }
}
