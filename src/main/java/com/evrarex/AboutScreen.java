/*
 * Builds an about screen with three parts: an HtmlDocument loaded from a bundled HTML page, a
 * title label with an icon in white on red, and three soft-key commands whose menu uses the
 * theme's button font. The screen listens to its own commands. It hands each one either to the
 * Birthday MIDlet or to a newly built main menu, so no screen instance is reused between visits.
 */
package com.evrarex;

import java.io.IOException;

import unnamed.BaseScreen;
import unnamed.CommandEvent;
import unnamed.CommandListener2;
import unnamed.Font;
import unnamed.HtmlDocument;
import unnamed.Image2;
import unnamed.NavCommand;
import unnamed.ResourceBundle;
import unnamed.ScrollLabel;
import unnamed.Spacer;
import unnamed.StyleBuilder;
import unnamed.Insets;

/**
 * Displays information about the application.
 *
 */
public final class AboutScreen extends BaseScreen implements CommandListener2 {
    
    /**
     *Reference to the MIDlet instance
     */
    private Birthday midlet;
    /**
     *Menu commands for users to interact
     */
    private NavCommand exitCommand, homeCommand, backCommand;
    /**
     *The HtmlDocument view for the about page
     */
    private HtmlDocument htmlView;
    /**
     *The icon for the title item
     */
    private Image2 aboutImage;
    /**
     *Shows the title as an icon and label
     */
    private ScrollLabel aboutItem;
    
    public AboutScreen(Birthday midlet) {
        setScrollable(false);
        this.midlet = midlet;
        
        // The HTML view gets its own listener object, so link handling is not part of
        // handleCommand.
        HtmlLinkListener listener = new HtmlLinkListener();
        htmlView = new HtmlDocument(listener);
        
        htmlView.load("file:///about.html");
        
        this.setLayout(new Spacer(1, 1));
        this.append(htmlView);
        
        // One resource bundle supplies both listFont for the title and buttonFont for the menu, so
        // it is opened once before either lookup.
        ResourceBundle res = null;
        try {
            res = ResourceBundle.open("/myTheme.res");
        } catch (IOException ioe) {
        }
        
        Font textFont = res.getFont("listFont");
        
        try {
            aboutImage = Image2.loadImage("/about.png");
        } catch (IOException ioe) {
        }
        
        aboutItem = new ScrollLabel("About Birthday Pro");
        aboutItem.setGap(30);
        aboutItem.setIcon(aboutImage);
        aboutItem.getStyle().setFont(textFont);
        // White text on a red background, with alpha 255 so the background is drawn fully opaque.
        aboutItem.getStyle().setForegroundColor(0xFFFFFF);
        aboutItem.getStyle().setBackgroundColor(0xFF0033);
        aboutItem.getStyle().setAlpha(255);
        
        this.add(aboutItem);
        
        exitCommand = new NavCommand("Exit");
        homeCommand = new NavCommand("Home");
        backCommand = new NavCommand("Back");
        
        addCommand(exitCommand);
        addCommand(homeCommand);
        addCommand(backCommand);
        
        setCommandListener(this);
        
        Font buttonFont = res.getFont("buttonFont");
        
        StyleBuilder sBuilder = new StyleBuilder();
        // The focused style is the builder's own style object, changed in place. The unfocused
        // style is a fresh Insets with only its colour and font set, so it keeps that object's
        // defaults. This block matches the one in MainMenuScreen, so both menus look alike.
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
     *Performs an action respective to user inputs
     *
     */
    public final void handleCommand(CommandEvent e) {
        // The checks are separate ifs that compare by reference. The three commands are distinct
        // objects, so at most one branch runs per event.
        if (e.getCommand() == exitCommand) {
            midlet.destroyApp(true);
        }
        if (e.getCommand() == homeCommand) {
            // Home reruns startApp, which reloads settings, rechecks birthdays and shows the home
            // screen.
            midlet.startApp();
        }
        if (e.getCommand() == backCommand) {
            MainMenuScreen mainMenuScreen = new MainMenuScreen(midlet);
            mainMenuScreen.show();
        }
    }
}
