/*
 * Builds the main menu: a four-entry ComboBoxWidget filling the centre of a BorderLayout, plus
 * Back, Exit, About and Help commands whose menu uses the theme's button font. The screen listens
 * both to its commands and to the list. handleCommand turns either kind of event into navigation:
 * it opens a newly built screen, calls destroyApp, or reruns startApp on the Birthday MIDlet.
 */
package com.evrarex;

import java.io.IOException;

import unnamed.BaseScreen;
import unnamed.BirthdaysScreen;
import unnamed.BorderLayout;
import unnamed.CommandEvent;
import unnamed.CommandListener2;
import unnamed.ComboBoxWidget;
import unnamed.Font;
import unnamed.Insets;
import unnamed.NavCommand;
import unnamed.ResourceBundle;
import unnamed.SettingsScreen;
import unnamed.StyleBuilder;
import unnamed.TemplatesScreen;

/**
 *
 * Displays the contextual main menu page
 */
public final class MainMenuScreen extends BaseScreen implements CommandListener2 {
    
    /**
     *Menu commands
     */
    private NavCommand exitCommand, aboutCommand, helpCommand, backCommand;
    /**
     * Reference to the MIDlet instance
     */
    private Birthday midlet;
    /**
     * The String array for menu items
     */
    private String[] menuItems;
    /**
     * The ComboBox for menu options
     */
    private ComboBoxWidget menuList;
    
    public MainMenuScreen(Birthday midlet) {
        
        this.midlet = midlet;
        // The array positions are the indexes handleCommand dispatches on: 0 Birthdays, 1 Message
        // Templates, 2 Settings, 3 About. Reordering entries here means reordering the branches
        // there.
        menuItems = new String[4];
        menuItems[0] = "Birthdays";
        menuItems[1] = "Message Templates";
        menuItems[2] = "Settings";
        menuItems[3] = "About";
        
        menuList = new ComboBoxWidget(menuItems);
        ListItemRenderer listItemRenderer = new ListItemRenderer();
        menuList.setItemRenderer(listItemRenderer);
        menuList.setCircular(false);
        menuList.setLooping(true);
        // Registering this screen makes a list selection arrive in handleCommand with the list as
        // the event item.
        menuList.setListener(this);
        
        this.setLayout(new BorderLayout());
        this.add("Center", menuList);
        
        backCommand = new NavCommand("Back");
        exitCommand = new NavCommand("Exit");
        aboutCommand = new NavCommand("About");
        helpCommand = new NavCommand("Help");
        
        addCommand(backCommand);
        addCommand(exitCommand);
        addCommand(aboutCommand);
        addCommand(helpCommand);
        
        setCommandListener(this);
        
        // The same bundle that AboutScreen opens supplies buttonFont here, so both menus use one
        // font.
        ResourceBundle res = null;
        
        try {
            res = ResourceBundle.open("/myTheme.res");
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        Font buttonFont = res.getFont("buttonFont");
        
        StyleBuilder sBuilder = new StyleBuilder();
        // Focused entries draw red text on blue. The focused style is the builder's own object,
        // edited in place, while unfocused entries get a new Insets carrying blue text and the
        // font.
        Insets focusedStyle = sBuilder.getStyle();
        
        focusedStyle.setBackgroundImage(null);
        focusedStyle.setAlpha(255);
        focusedStyle.setForegroundColor(0xFF0033);
        focusedStyle.setBackgroundColor(0x0033FF);
        focusedStyle.setFont(buttonFont);
        
        Insets unfocusedStyle = new Insets();
        unfocusedStyle.setForegroundColor(0x0033FF);
        unfocusedStyle.setFont(buttonFont);
        
        sBuilder.setFocusedStyle(focusedStyle);
        sBuilder.setUnfocusedStyle(unfocusedStyle);
        sBuilder.setShowNumbers(false);
        
        setMenuCellRenderer(sBuilder);
    }
    
    /**
     *Provides action to perform respective to menu commands
     *
     */
    public final void handleCommand(CommandEvent e) {
        // The command checks and the item check are independent ifs. The four commands are
        // distinct objects, so at most one command branch matches.
        if (e.getCommand() == aboutCommand) {
            AboutScreen aboutScreen = new AboutScreen(midlet);
            aboutScreen.show();
        }
        if (e.getCommand() == helpCommand) {
            HelpScreen helpScreen = new HelpScreen(midlet);
            helpScreen.show();
        }
        if (e.getCommand() == exitCommand) {
            // Exit goes through destroyApp, which may register the next automatic launch before
            // the MIDlet ends.
            midlet.destroyApp(true);
        }
        if (e.getCommand() == backCommand) {
            // Back reruns startApp, which ends on the home screen rather than on the screen shown
            // before this one.
            midlet.startApp();
        }
        if (e.getItem() == menuList) {
            // For example, choosing Settings gives index 2 and builds a SettingsScreen.
            int selectedIndex = menuList.getSelectedIndex();
            if (selectedIndex == 0) {
                BirthdaysScreen birthdayScreen = new BirthdaysScreen(midlet);
                birthdayScreen.show();
            }
            if (selectedIndex == 1) {
                TemplatesScreen templateListScreen = new TemplatesScreen(midlet);
                templateListScreen.show();
            }
            if (selectedIndex == 2) {
                SettingsScreen settingsScreen = new SettingsScreen(midlet);
                settingsScreen.show();
            }
            if (selectedIndex == 3) {
                // The list entry and the About command both build a fresh AboutScreen.
                AboutScreen aboutScreen = new AboutScreen(midlet);
                aboutScreen.show();
            }
        }
    }
}
