package feature.advisorsetup;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * Kinds of banner the advisor setup dialogs show, each with its own background and icon.
 */
public enum AdvisorSetupTransparentWarning$Type {
    ERROR(new Color(0xF8, 0xD7, 0xDA), new Color(0x72, 0x1C, 0x24), "OptionPane.errorIcon"),
    WARNING(new Color(0xFF, 0xF3, 0xCD), new Color(0x85, 0x64, 0x04), "OptionPane.warningIcon");

    private final Color background;
    private final Color foreground;
    private final String iconKey;

    AdvisorSetupTransparentWarning$Type(Color background, Color foreground, String iconKey) {
        this.background = background;
        this.foreground = foreground;
        this.iconKey = iconKey;
    }

    public Color getBackground() {
        return background;
    }

    public Color getForeground() {
        return foreground;
    }

    /** The look and feel's icon for this kind of message. */
    public Icon getIcon() {
        return UIManager.getIcon(iconKey);
    }
}
