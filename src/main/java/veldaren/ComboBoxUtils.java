package veldaren;

import javax.swing.JComboBox;

/**
 * Combo box helpers.
 */
public final class ComboBoxUtils {

    private ComboBoxUtils() {
    }

    /** Selects the next entry starting with the typed text, as a list does on a key press. */
    public static void selectMatching(JComboBox<?> combo, String typed) {
        KeyHandler.selectByKey(combo, typed);
    }
}
