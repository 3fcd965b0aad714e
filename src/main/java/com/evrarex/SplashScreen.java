/*
 * Shows a full-screen splash image chosen by orientation. Both JPEGs are loaded up front, and the
 * one matching the screen's shape is scaled to the full width and height and set as the label's
 * icon.
 */
package com.evrarex;

import java.io.IOException;

import unnamed.BaseScreen;
import unnamed.BoxLayout;
import unnamed.Image2;
import unnamed.ScrollLabel;

public final class SplashScreen extends BaseScreen
{
    private ScrollLabel splashLabel;
    private Image2 portraitImage;
    private Image2 landscapeImage;
   
   public SplashScreen()
   {
       // A load failure is swallowed, which can leave one or both images null.
       try
       {
           portraitImage = Image2.load("/splash_portrait.jpg");
           landscapeImage = Image2.load("/splash_landscape.jpg");
       }
       catch (IOException ex)
       {
       }
       splashLabel = new ScrollLabel();
       // Example: a 320x240 screen picks landscape and 240x320 picks portrait. A square screen
       // matches neither branch, so the label gets no icon.
       if (getWidth() > getHeight()){
           landscapeImage=landscapeImage.scale(getWidth(),getHeight());
    	   splashLabel.setIcon(landscapeImage);
    	   }
       if (getWidth() < getHeight()){
           portraitImage=portraitImage.scale(getWidth(),getHeight());
    	   splashLabel.setIcon(portraitImage);
    	   }
       splashLabel.setSpacing(4);	
       splashLabel.setTextPosition(0);
       setLayout(new BoxLayout(2));
       setContent(splashLabel);
   }
}
