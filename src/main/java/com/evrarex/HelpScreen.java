/*
 * Builds a non-scrollable help screen. Its content is an HtmlDocument showing help.html, above
 * which sits a "Help" title label in the theme's list font with an icon. Three navigation commands
 * are routed to this screen's own handleCommand, which hands Exit and Home to the Birthday object
 * and opens a new MainMenuScreen for Back.
 */
package com.evrarex;

import java.io.IOException;

import unnamed.BaseScreen;
import unnamed.CommandEvent;
import unnamed.CommandListener2;
import unnamed.HtmlDocument;
import unnamed.Image2;
import unnamed.NavCommand;
import unnamed.ResourceBundle;
import unnamed.ScrollLabel;
import unnamed.Spacer;
import unnamed.Font;

public final class HelpScreen extends BaseScreen implements CommandListener2
{
    private Birthday midlet;
    private Image2 helpImage;
    private ScrollLabel helpLabel;
    private HtmlDocument helpBrowser;
    private NavCommand exitCommand,homeCommand,backCommand;

	public HelpScreen(Birthday m){
		midlet=m;
	    setScrollable(false);
        HtmlLinkListener listener = new HtmlLinkListener();
        helpBrowser = new HtmlDocument(listener);
        helpBrowser.setUrl("file:///help.html");
        Spacer xSpacer = new Spacer(1, 1);
        setLayout(xSpacer);
        setContent(helpBrowser);

	    ResourceBundle theme=null;
	    try
	        {
	            theme = ResourceBundle.load("/myTheme.res");
	        } catch (IOException ex) {}
	    Font listFont = theme.getFont("listFont");
	    // If the icon fails to load, the exception is swallowed and helpImage stays null when it
	    // is passed to setIcon below.
	    try
	        {
	            helpImage = Image2.load("/help.png");
	        }
	        catch (IOException ex)
	        {
	        	
	        }
	    helpLabel = new ScrollLabel("Help");
		helpLabel.setGap(30);
		helpLabel.setIcon(helpImage);
		helpLabel.getStyle().setFont(listFont);
		helpLabel.getStyle().setForeground(0xffffff);
		helpLabel.getStyle().setBackground(0xff0033);
		add(helpLabel);
		exitCommand = new NavCommand("Exit");
		homeCommand = new NavCommand("Home");
		backCommand = new NavCommand("Back");
		addCommand(exitCommand);
		addCommand(homeCommand);
		addCommand(backCommand);
		// Registering this screen as listener is what routes the three NavCommands added above to
		// handleCommand.
		setCommandListener(this);		
	}
	/**
	 * Commands are matched by reference against the three fields, so only those exact instances
	 * act. The checks are separate ifs, but the three objects are distinct, so at most one branch
	 * runs per event.
	 */
	public final void handleCommand(CommandEvent event)
	{
        if (event.getCommand() == exitCommand){
        	midlet.destroyApp(true);
        }
        if (event.getCommand() == homeCommand){
        	midlet.startApp();
        }
        if (event.getCommand() == backCommand){
        	// Each Back press builds a fresh MainMenuScreen, sharing the same Birthday reference,
        	// instead of reusing an earlier one.
        	MainMenuScreen m = new MainMenuScreen(midlet);
        	m.show();
        }
	}
}
