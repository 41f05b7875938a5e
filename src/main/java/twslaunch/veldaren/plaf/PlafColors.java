package twslaunch.veldaren.plaf;

import java.awt.Color;

/**
 * Fixed colors of the toolkit's look.
 */
public final class PlafColors {

    /** Lines around panels and fields. */
    public static final Color BORDER_COLOR = new Color(0xB4, 0xB4, 0xB4);
    /** Text that acts as a link. */
    public static final Color LINK_COLOR = new Color(0x1E, 0x64, 0xC8);

    private PlafColors() {
    }
}
