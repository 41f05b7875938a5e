package feature.futureselector;

import java.awt.Color;

import jutils.ColorPalette;

/**
 * The colors of the future selector, taken from the application palette.
 */
final class ColorScheme {
    static final Color BACKGROUND = ColorPalette.BACKGROUND;
    static final Color SELECTED_BACKGROUND = ColorPalette.SELECTED_BACKGROUND;
    static final Color FOREGROUND = ColorPalette.DEFAULT_FOREGROUND;
    static final Color TEXT = ColorPalette.TEXT_COLOR;
    /** The color of the links and the marks that draw the eye. */
    static final Color ACCENT = ColorPalette.BLUE;

    private ColorScheme() {
    }
}
