/*
 * Draws each combo box row as one panel with a text cell and an arrow cell of equal weight. The
 * arrow image is chosen from the panel's width. getListItem restyles and returns the same panel
 * for every row, so colours and alpha set for one row persist until the next call overwrites them.
 * getFocusedItem restyles that same panel for the focused state.
 */
package com.evrarex;

import java.io.IOException;

import unnamed.Bindable;
import unnamed.BoxLayout;
import unnamed.Color;
import unnamed.Constraint;
import unnamed.ConstraintFactory;
import unnamed.ComboBoxWidget;
import unnamed.Font;
import unnamed.Image2;
import unnamed.Item;
import unnamed.Panel;
import unnamed.ResourceBundle;
import unnamed.ScrollLabel;

public final class ListItemRenderer extends Panel implements Bindable {

    private ScrollLabel labelItem = new ScrollLabel("");
    private ScrollLabel iconItem = new ScrollLabel("");
    private ScrollLabel focusItem = new ScrollLabel("");
    private Image2 smallArrow;
    private Image2 mediumArrow;
    private Image2 largeArrow;

    public ListItemRenderer() {

        setConstraintFactory(new ConstraintFactory(1, 2));
        Constraint labelConstraint = ConstraintFactory.createConstraint();
        labelConstraint.setWeight(50);
        new Panel(new BoxLayout(2));
        add(labelConstraint, labelItem);
        Constraint iconConstraint = ConstraintFactory.createConstraint();
        iconConstraint.setWeight(50);

        ResourceBundle theme = null;

        try {
            theme = ResourceBundle.load("/myTheme.res");
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        // The text cell uses the theme's button font, the same font the home screen uses for its
        // command menu.
        Font styledFont = theme.getFont("buttonFont");
        labelItem.getStyle().setFont(styledFont);
        
        add(iconConstraint, iconItem);

        setStyleName("ListRenderer");
        focusItem.setStyleName("ListRendererFocus");
        focusItem.setFocusable(true);
        
        getStyle().setPadding(0, 0, 10, 0);
        labelItem.getStyle().setPadding(0, 0, 0, 0);

        Color color = Color.create(15, 15, 0xFFD700);
        getStyle().setBorder(color);

    }

    public final Item getListItem(ComboBoxWidget comboBoxWidget, Object item,
            int index, boolean focused) {
        // Rows must be Strings; any other item type fails this cast with a ClassCastException.
        String text = (String) item;
        labelItem.setText(text);
        try {
        	// All three arrow images are loaded again from resources each time a row is drawn.
        	smallArrow = Image2.load("/arrow_small.png");
        	mediumArrow = Image2.load("/arrow_med.png");
        	largeArrow = Image2.load("/arrow_large.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Width picks the arrow: over 400 is large, over 300 is medium, and anything else is
        // small. For example, 350 gives medium and exactly 300 gives small.
        if(getWidth() > 400) {
            iconItem.setIcon(largeArrow);
        } else if(getWidth() > 300) {
            iconItem.setIcon(mediumArrow);
        } else {
            iconItem.setIcon(smallArrow);
        }
        getStyle().setAlpha(2);
        iconItem.getStyle().setTileMode(3);
        
        getStyle().setAlpha(2);
        labelItem.getStyle().setBackground(0xFFFFFF);
        // Only the unfocused branch resets alpha to 0xFF. A focused row keeps the alpha of 2 set
        // above, while an unfocused row is drawn fully opaque.
        if (focused) {
            getStyle().setForeground(0xCC);
            getStyle().setBackground(0xFFFFFF);
            labelItem.getStyle().setForeground(0xCC);
            iconItem.getStyle().setForeground(0xCC);

        } else {

            getStyle().setForeground(0x3399FF);
            getStyle().setBackground(0xFFFFFF);
            getStyle().setAlpha(0xFF);
            labelItem.getStyle().setForeground(0x3399FF);
            iconItem.getStyle().setForeground(0x3399FF);
        }
        return this;

    }

    /**
     * Returns the shared panel with foreground 0xCC and full alpha 0xFF, unlike getListItem's
     * focused branch, which leaves alpha at 2.
     */
    public final Item getFocusedItem() {
        getStyle().setForeground(0xCC);
        getStyle().setAlpha(0xFF);
        return this;
    }
}
