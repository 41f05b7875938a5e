package trader.common;

import java.awt.Font;

import javax.swing.AbstractButton;

import veldaren.plaf.modern.ModernSpacingSystem;

/**
 * Gives buttons the look of the modern theme: no focus ring, rollover feedback and padding that
 * grows with the button's font.
 */
public final class ButtonStyler {

    /** Client property set on buttons already styled, so a second call changes nothing. */
    public static final String STYLED_KEY = "ButtonStyler.modern";

    private ButtonStyler() {
    }

    public static void applyModernStyle(AbstractButton button) {
        if (button == null || Boolean.TRUE.equals(button.getClientProperty(STYLED_KEY))) {
            return;
        }
        button.putClientProperty(STYLED_KEY, Boolean.TRUE);
        button.setFocusPainted(false);
        button.setRolloverEnabled(true);
        Font font = button.getFont();
        button.setBorder(ModernSpacingSystem.InsetType.FLAT_INSET.getInset(font, ModernSpacingSystem.InsetSize.M));
    }
}
