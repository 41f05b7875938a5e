package veldaren;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * A dialog button of the modern look: flat, in the look's button color, with a lighter rollover.
 */
public class ModernButton extends JtsButton {

    public ModernButton(String text) {
        super(text);
        Color background = UIManager.getColor("Button.background");
        if (background != null) {
            setColors(background, background.brighter());
        }
        setFocusPainted(false);
    }
}
