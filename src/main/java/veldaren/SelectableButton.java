package veldaren;

import javax.swing.JToggleButton;

/**
 * A button that stays selected once clicked, drawn by its own look rather than the toolbar's
 * gradient.
 */
public class SelectableButton extends JToggleButton {

    public SelectableButton(String text) {
        super(text);
        setFocusPainted(false);
    }
}
