package twslaunch.veldaren.plaf;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * The modern look's field popups.
 */
public final class ModernFieldPopup {

    private ModernFieldPopup() {
    }

    /** The field and popup colors of the current look, read from its text field defaults. */
    public static ModernFieldPopupColors getColors() {
        return new ModernFieldPopupColors(
                color("TextField.foreground", Color.BLACK),
                color("TextField.background", Color.WHITE),
                color("TextField.inactiveForeground", Color.GRAY),
                color("TextField.inactiveBackground", new Color(0xF0, 0xF0, 0xF0)),
                color("PopupMenu.borderColor", PlafColors.BORDER_COLOR));
    }

    private static Color color(String key, Color fallback) {
        Color color = UIManager.getColor(key);
        return color != null ? color : fallback;
    }
}
