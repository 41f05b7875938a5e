package veldaren.plaf;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * The alternate (Metal based) look of the application, next to the modern one.
 */
public final class AlternateLookAndFeel {

    private AlternateLookAndFeel() {
    }

    /** Whether the installed look and feel is the Metal based one. */
    public static boolean isActive() {
        LookAndFeel laf = UIManager.getLookAndFeel();
        return laf instanceof MetalLookAndFeel;
    }
}
