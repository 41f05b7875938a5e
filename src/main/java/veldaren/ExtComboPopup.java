package veldaren;

import javax.swing.JComboBox;

/**
 * A combo popup that subclasses extend with their own list and mouse handling.
 */
public class ExtComboPopup extends BaseComboPopup {

    public ExtComboPopup(JComboBox combo) {
        super(combo);
    }
}
