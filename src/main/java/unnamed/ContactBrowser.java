package unnamed;

import com.evrarex.Birthday;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.pim.Contact;
import javax.microedition.pim.ContactList;
import javax.microedition.pim.PIM;
import javax.microedition.pim.PIMException;

/**
 * ContactBrowser lists the phone book through the JSR-75 PIM API and passes the
 * chosen contact's name and phone to a form, as FileBrowser does with a file.
 */
public final class ContactBrowser implements CommandListener {
  private Birthday midlet;
  private int receiverType;
  private String userName;
  private String recordBirthday;

  private List contactList;
  private Vector phones;

  private Command backCommand = new Command("Back", Command.BACK, 2);

  /**
   * userName is the key of the person a PersonForm shows, and recordBirthday
   * the birthday carried into the form.
   */
  public ContactBrowser(Birthday midlet, int receiverType,
                        String userName, String recordBirthday) {
    this.midlet = midlet;
    this.receiverType = receiverType;
    this.userName = userName;
    this.recordBirthday = recordBirthday;
  }

  private static String field(Contact contact, int field) {
    return contact.countValues(field) > 0 ? contact.getString(field, 0) : "";
  }

  /**
   * Reads the phone book and puts its list up in place of the toolkit's
   * screen. A phone book that cannot be read ends in an alert.
   */
  public void show() {
    contactList = new List("Contacts", Choice.IMPLICIT);
    phones = new Vector();
    try {
      ContactList contacts =
          (ContactList) PIM.getInstance().openPIMList(PIM.CONTACT_LIST, PIM.READ_ONLY);
      Enumeration e = contacts.items();
      while (e.hasMoreElements()) {
        Contact contact = (Contact) e.nextElement();
        // A contact without a name or a phone number gets an empty one.
        contactList.append(field(contact, Contact.FORMATTED_NAME), null);
        phones.addElement(field(contact, Contact.TEL));
      }
      contacts.close();
    } catch (PIMException e) {
      Alert alert = new Alert("Error!",
          "Can not read the contacts\nException: " + e.getMessage(),
          null, AlertType.ERROR);
      alert.setTimeout(Alert.FOREVER);
      Platform.getInstance().showNative(alert);
      return;
    }
    contactList.addCommand(backCommand);
    contactList.setCommandListener(this);
    Platform.getInstance().showNative(contactList);
  }

  /**
   * Selecting a contact opens a BirthdayForm (receiverType 1) or a PersonForm
   * (receiverType 2) filled with its name and phone. Back returns to the screen
   * that was shown before.
   */
  public final void commandAction(Command command, Displayable displayable) {
    if (command == backCommand) {
      Platform.getInstance().showCanvas();
    } else if (command == List.SELECT_COMMAND && contactList.size() > 0) {
      int index = contactList.getSelectedIndex();
      String name = contactList.getString(index);
      String phone = (String) phones.elementAt(index);
      // The form's template list starts at its first row.
      if (receiverType == 1) {
        BirthdayForm receiver = new BirthdayForm(midlet, false, false);
        receiver.fillFields(name, phone, recordBirthday, 0);
        receiver.refreshDisplay();
        receiver.show();
      }
      if (receiverType == 2) {
        PersonForm receiver = new PersonForm(midlet, userName, false, false);
        receiver.setValues(name, phone, recordBirthday, 0);
        receiver.refresh();
        receiver.show();
      }
    }
  }
}
