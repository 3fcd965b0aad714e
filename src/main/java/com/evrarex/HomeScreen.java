/*
 * Builds the main screen as a circular tab group holding the info, birthdays, settings and
 * templates screens, with Exit and Home commands. The constructor loads icons and the theme file,
 * sizes the logo and picks tab titles from the screen size. It then styles the command menu with
 * the theme's button font. handleCommand sends Exit to the midlet's destroyApp and Home to
 * setStarted and startApp, while selectTab lets other code switch tabs by position.
 */
package com.evrarex;

import java.io.IOException;

import unnamed.BirthdayForm;
import unnamed.BirthdaysScreen;
import unnamed.BaseScreen;
import unnamed.BoxLayout;
import unnamed.CommandEvent;
import unnamed.CommandListener2;
import unnamed.Font;
import unnamed.Image2;
import unnamed.Insets;
import unnamed.Item;
import unnamed.ItemListener;
import unnamed.NavCommand;
import unnamed.ResourceBundle;
import unnamed.ScrollLabel;
import unnamed.SettingsScreen;
import unnamed.StyleBuilder;
import unnamed.TabGroup;
import unnamed.TemplatesScreen;

public final class HomeScreen extends BaseScreen implements CommandListener2, ItemListener {
   private NavCommand homeCommand;
   private NavCommand exitCommand;
   private Image2 iconLogo;
   private Image2 homeIcon;
   private Image2 birthdayIcon;
   private Image2 settingsIcon;
   private Image2 templateIcon;
   private BirthdaysScreen birthdaysScreen;
   private SettingsScreen settingsScreen;
   private TemplatesScreen templatesScreen;
   private ScrollLabel mainMenu;
   private TabGroup tabs;
   private String homeTitle;
   private String birthdaysTitle;
   private String templatesTitle;
   private String settingsTitle;
   private InfoMenuScreen infoScreen;
   private Birthday midlet;

   public HomeScreen(Birthday midlet) {
      this.midlet = midlet;
      ResourceBundle theme = null;

      try {
         this.iconLogo = Image2.load("/icon.png");
         this.homeIcon = Image2.load("/home.png");
         this.birthdayIcon = Image2.load("/birthday.png");
         Image2.load("/about.png");
         this.settingsIcon = Image2.load("/settings.png");
         this.templateIcon = Image2.load("/template.png");
      } catch (IOException e) {
      }

      try {
         theme = ResourceBundle.load("/myTheme.res");
      } catch (IOException e) {
      }

      theme.getFont("welcome");
      this.setLayout(new BoxLayout(2));
      this.mainMenu = new ScrollLabel();
      // The two size checks run in turn, so the height check wins when both pass: 240x320 gives
      // 100x100, 320x240 gives 160x160, and 240x240 also ends at 160x160.
      if(this.getWidth() <= 240) {
         this.iconLogo.resize(100, 100);
      }

      if(this.getHeight() <= 240) {
         this.iconLogo.resize(160, 160);
      }

      this.mainMenu.setIcon(this.iconLogo);
      this.mainMenu.setSpacing(4);
      this.tabs = new TabGroup();
      this.tabs.setListener(this);
      this.tabs.setCircular(true);
      this.infoScreen = new InfoMenuScreen(midlet);
      this.birthdaysScreen = new BirthdaysScreen(midlet);
      this.settingsScreen = new SettingsScreen(midlet);
      this.templatesScreen = new TemplatesScreen(midlet);
      new BirthdayForm(midlet, false, false);
      // Screens taller than 240 get the long titles, and screens of 240 or less get the short
      // ones.
      if (this.getHeight() > 240) {
         this.homeTitle = "HOME PAGE";
         this.birthdaysTitle = "BIRTHDAYS";
         this.settingsTitle = "SETTINGS";
         this.templatesTitle = "TEMPLATES";
      } else {
         this.homeTitle = "HOME";
         this.birthdaysTitle = "LIST";
         this.settingsTitle = "OPTIONS";
         this.templatesTitle = "SMS";
      }

      // Each tab pairs a title, an icon and the screen shown when it is selected. All four screens
      // are built above from the same midlet.
      this.tabs.addTab(this.homeTitle, this.homeIcon, this.infoScreen);
      this.tabs.addTab(this.birthdaysTitle, this.birthdayIcon, this.birthdaysScreen);
      this.tabs.addTab(this.settingsTitle, this.settingsIcon, this.settingsScreen);
      this.tabs.addTab(this.templatesTitle, this.templateIcon, this.templatesScreen);
      
      this.append(this.tabs);
      new NavCommand("Back");
      new NavCommand("Add");
      this.exitCommand = new NavCommand("Exit");
      this.homeCommand = new NavCommand("Home");

      // Exit and Home are the two commands handleCommand checks for, and setCommandListener routes
      // their events there.
      this.addCommand(this.exitCommand);
      this.addCommand(this.homeCommand);
      this.setCommandListener(this);
      Font buttonFont = theme.getFont("buttonFont");
      // The focused menu entry gets a fully opaque plain background, foreground 0 and no
      // background image. Unfocused entries get background 0. Both use the theme's button font,
      // and entry numbers are hidden.
      StyleBuilder styleBuilder = new StyleBuilder();
      Insets focusStyle = styleBuilder.createFocusStyle();
      focusStyle.setBackgroundImage(null);
      focusStyle.setAlpha(255);
      focusStyle.setBackground(16711731);
      focusStyle.setForeground(0);
      focusStyle.setFont(buttonFont);
      Insets normalStyle = new Insets();
      normalStyle.setBackground(0);
      normalStyle.setFont(buttonFont);
      styleBuilder.setFocusStyle(focusStyle);
      styleBuilder.setNormalStyle(normalStyle);
      styleBuilder.setShowNumbers(false);
      this.setMenuCellRenderer(styleBuilder);
   }

   /**
    * The tab group reports to this screen as its listener, and its selection and change events are
    * accepted and ignored.
    */
   public final void itemSelected(Item item) {
   }

   public final void itemChanged(Item item) {
   }

   /**
    * index counts from 0 in the order the tabs were added: 0 home, 1 birthdays, 2 settings, 3
    * templates.
    */
   public final void selectTab(int index) {
      this.tabs.select(index);
   }

   /**
    * Both checks run independently. Home marks the midlet as started before calling startApp, so
    * startApp sees the flag already set.
    */
   public final void handleCommand(CommandEvent event) {
      if(event.getCommand() == this.exitCommand) {
         this.midlet.destroyApp(true);
      }

      if(event.getCommand() == this.homeCommand) {
         this.midlet.setStarted(true);
         this.midlet.startApp();
      }

   }
}
