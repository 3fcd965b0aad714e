package unnamed;

import static org.junit.Assert.assertTrue;

import com.evrarex.Birthday;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** "Add From Contacts": the phone book stand-in (pim.contacts file) fills a new-person form. */
public class ContactBrowserTest {

    @BeforeClass
    public static void boot() {
        TestHost.boot();
    }

    private static void texts(Item item, Vector out) {
        if (item instanceof TextBox) {
            out.addElement(((TextBox) item).getText());
        }
        if (item instanceof Panel) {
            Panel panel = (Panel) item;
            for (int i = 0; i < panel.getComponentCount(); i++) {
                texts(panel.getComponentAt(i), out);
            }
        }
    }

    @Test
    public void chosenContactFillsBirthdayForm() throws Exception {
        File book = File.createTempFile("contacts", ".txt");
        book.deleteOnExit();
        Files.write(book.toPath(), Arrays.asList("Ann Lee;+15550001", "Bob Ray;+15550002"), StandardCharsets.UTF_8);
        System.setProperty("pim.contacts", book.getPath());
        new TemplateRepository().saveRecord("t-contact", "Greeting", "Many happy returns!");
        Birthday midlet = new Birthday();
        MidletRegistry.register(midlet);

        // As PersonForm's "Add From Contacts" opens it.
        ContactBrowser browser = new ContactBrowser(midlet, 1, "", "");
        browser.show();
        for (int i = 0; i < 50 && !(Platform.getInstance().getDisplay().getCurrent() instanceof List); i++) {
            Thread.sleep(100);
        }
        List list = (List) Platform.getInstance().getDisplay().getCurrent();
        list.setSelectedIndex(1, true);
        browser.commandAction(List.SELECT_COMMAND, list);

        BaseScreen form = Platform.getInstance().getCurrent();
        assertTrue(form instanceof BirthdayForm);
        Vector values = new Vector();
        texts(form, values);
        assertTrue(values.toString(), values.contains("Bob Ray") && values.contains("+15550002"));
    }
}
