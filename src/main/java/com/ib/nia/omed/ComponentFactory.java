/*
 * Holds no state, so each call builds a new Swing control or border; check boxes and radio buttons
 * come out see-through, while the menu items keep Swing's defaults.
 */
package com.ib.nia.omed;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.border.Border;

/** Makes the small controls of the option model editor in one look. */
public class ComponentFactory {

    /** The padding of list cells and labels. */
    public Border getBorder() {
        // One pixel above and below, four pixels left and right.
        return BorderFactory.createEmptyBorder(1, 4, 1, 4);
    }

    public JCheckBox createCheckBox(String text, boolean selected) {
        JCheckBox box = new JCheckBox(text, selected);
        // Not opaque, so the background of the panel or cell holding the box shows through.
        box.setOpaque(false);
        return box;
    }

    public JRadioButton createRadioButton(String text, boolean selected) {
        JRadioButton button = new JRadioButton(text, selected);
        button.setOpaque(false);
        return button;
    }

    public JCheckBoxMenuItem createCheckBoxMenuItem(String text, boolean selected) {
        // Unlike the boxes and buttons above, menu items stay opaque.
        return new JCheckBoxMenuItem(text, selected);
    }

    public JRadioButtonMenuItem createRadioButtonMenuItem(String text, boolean selected) {
        return new JRadioButtonMenuItem(text, selected);
    }
}
