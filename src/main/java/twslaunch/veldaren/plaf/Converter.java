package twslaunch.veldaren.plaf;

import java.awt.Color;

import veldaren.plaf.ThemeManager;

/**
 * The colours of the current theme as cell renderers read them: list background and text, the
 * selection, and the colour that marks highlighted text.
 */
public class Converter {

    private final ThemeManager theme;

    public Converter(ThemeManager theme) {
        this.theme = theme != null ? theme : ThemeManager.getInstance();
    }

    public Color getHighlightColor() {
        return theme.getHighlightColor();
    }

    public Color getBackground() {
        return theme.getBackground();
    }

    public Color getForeground() {
        return theme.getForeground();
    }

    public Color getSelectionBackground() {
        return theme.getSelectionBackground();
    }

    public Color getSelectionForeground() {
        return theme.getSelectionForeground();
    }
}
