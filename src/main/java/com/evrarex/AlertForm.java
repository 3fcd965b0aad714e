package com.evrarex;

import unnamed.BaseForm;
import unnamed.Color;
import unnamed.CommandEvent;
import unnamed.CommandListener2;
import unnamed.NavCommand;
import unnamed.TextBox;

public final class AlertForm extends BaseForm implements CommandListener2 {

    private TextBox form = new TextBox(null, 6);
    private NavCommand okCommand;

    public AlertForm(String txt) {
        super();

        // Both focus states drop the background colour.
        form.getNormalStyle().setBackground((Color)null);
        form.getFocusStyle().setBackground((Color)null);

        form.setText(txt);

        setTitle("Alert");

        okCommand = new NavCommand("OK");

        append(form);

        addCommand(okCommand);
        setCommandListener(this);
    }

    /**
     * Any command on this form dismisses it, not only OK.
     */
    public final void handleCommand(CommandEvent event) {
        dismiss();
    }
}
