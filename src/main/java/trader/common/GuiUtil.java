package trader.common;

import java.awt.Component;

import javax.swing.Box;

/**
 * Small building blocks of settings panels.
 */
public final class GuiUtil {

    /** Gap, in pixels, between two sections of a panel. */
    public static final int SECTION_GAP = 8;

    private GuiUtil() {
    }

    /** A fixed gap between two sections stacked in a box layout, in either direction. */
    public static Component createSpacer() {
        return Box.createRigidArea(new java.awt.Dimension(SECTION_GAP, SECTION_GAP));
    }
}
