/*
 * Shows a text message in a borderless text box under the title "Alert", and closes itself when
 * its OK command fires.
 */
package com.evrarex;

import unnamed.BaseForm;
import unnamed.CommandEvent;
import unnamed.CommandListener2;
import unnamed.NavCommand;
import unnamed.TextBox;

public final class AlertForm extends BaseForm implements CommandListener2 {

    private TextBox messageBox = new TextBox(null, 6);
    private NavCommand okCommand;

    public AlertForm(String txt) {
        super();

        // Both focus states drop the border.
        messageBox.getNormalStyle().setBorder(null);
        messageBox.getFocusStyle().setBorder(null);

        messageBox.setText(txt);

        setTitle("Alert");

        okCommand = new NavCommand("OK");

        append(messageBox);

        addCommand(okCommand);
        setCommandListener(this);
    }

    /**
     * The event is not inspected: OK is the only command added to this form, so any command event
     * dismisses it.
     */
    public final void handleCommand(CommandEvent event) {
        dismiss();
    }
}
