package twslaunch.veldaren.plaf;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * The base colours of a theme: the text and panel background colours the look and feel sets,
 * with black on white (white on black for a dark theme) where it sets none.
 */
public final class ThemeColors {

    private final boolean dark;

    public ThemeColors(boolean dark) {
        this.dark = dark;
    }

    public boolean isDark() {
        return dark;
    }

    /** The colour of text. */
    public Color foreground() {
        Color c = UIManager.getColor("Label.foreground");
        return c != null ? c : dark ? Color.WHITE : Color.BLACK;
    }

    /** The colour of panels behind the text. */
    public Color background() {
        Color c = UIManager.getColor("Panel.background");
        return c != null ? c : dark ? Color.BLACK : Color.WHITE;
    }
}
