/*
 * Builds the home tab's content: a non-scrolling column with the app icon in a label styled with
 * the theme's welcome font, followed by About and Help buttons. Both buttons report to this
 * screen. handleCommand opens a new About or Help screen, depending on which button was the
 * event's source.
 */
package com.evrarex;

import java.io.IOException;

import unnamed.ActionButton;
import unnamed.BaseScreen;
import unnamed.BoxLayout;
import unnamed.CommandEvent;
import unnamed.CommandListener2;
import unnamed.Font;
import unnamed.Image2;
import unnamed.ResourceBundle;
import unnamed.ScrollLabel;

public final class InfoMenuScreen extends BaseScreen implements CommandListener2 {

    private Image2 icon;
    private Birthday midlet;
    private ScrollLabel menu;
    private ActionButton aboutItem;
    private ActionButton helpItem;
    
    public InfoMenuScreen(Birthday midlet) {
        super();
        
        this.midlet = midlet;
        ResourceBundle theme = null;

        setScrollable(false);
        
        try {
            icon = Image2.load("/icon.png");
        } catch (IOException e) {
        }

        try {
            theme = ResourceBundle.load("/myTheme.res");
        } catch (IOException e) {
        }
        
        Font font = theme.getFont("welcome");
        // The height check runs second, so a screen at most 240 in both sizes ends with a 160x160
        // icon, while 240x320 gives 100x100.
        if(getWidth() <= 240) {
            icon.resize(100, 100);
        }

        if(getHeight() <= 240) {
            icon.resize(160, 160);
        }
        menu = new ScrollLabel();
        menu.setIcon(icon);
        menu.setSpacing(4);
        menu.setTextPosition(0);
        menu.getStyle().setFont(font);
        menu.getStyle().setPadding(0, 0, 30, 30);

        setLayout(new BoxLayout(2));
        append(menu);

        aboutItem = new ActionButton("About");
        aboutItem.setSpacing(4);
        aboutItem.setCommandListener(this);
        // Normal and focus styles get the same padding, so the button keeps its size when focus
        // moves onto it.
        aboutItem.getNormalStyle().setPadding(5, 5, 30, 30);
        aboutItem.getFocusStyle().setPadding(5, 5, 30, 30);
        
        append(aboutItem);
        
        helpItem = new ActionButton("Help");
        helpItem.setSpacing(4);
        helpItem.setCommandListener(this);
        helpItem.getFocusStyle().setPadding(5, 5, 30, 30);
        helpItem.getNormalStyle().setPadding(5, 5, 30, 30);
        
        append(helpItem);
    }

    /**
     * A new screen is built on every press, so About and Help open fresh each time.
     */
    public final void handleCommand(CommandEvent event) {

        if(event.getSource() == aboutItem) {
            AboutScreen about = new AboutScreen(midlet);
            about.show();
        }

        if(event.getSource() == helpItem) {
            HelpScreen help = new HelpScreen(midlet);
            help.show();
        }

    }
}
