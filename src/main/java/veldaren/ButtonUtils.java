package veldaren;

import javax.swing.AbstractButton;

/**
 * Common setup of toolbar buttons: flat, no focus ring, rollover on, not focusable.
 */
public final class ButtonUtils {

    private ButtonUtils() {
    }

    public static void configure(AbstractButton button) {
        button.setFocusPainted(false);
        button.setFocusable(false);
        button.setRolloverEnabled(true);
        button.setContentAreaFilled(false);
        button.setOpaque(false);
    }
}
