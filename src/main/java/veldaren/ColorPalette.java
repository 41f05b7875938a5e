package veldaren;

import java.awt.Color;

/**
 * The colors of a segmented bar: positive and negative values, the highlighted segment and the
 * base line. {@link #INACTIVE_TEXT} is the text color of entries that cannot be chosen.
 */
public class ColorPalette {

    public static final Color INACTIVE_TEXT = jutils.ColorPalette.INACTIVE_TEXT;

    /** Green for gains, red for losses, a darker accent for the highlighted segment. */
    public static final ColorPalette DEFAULT = new ColorPalette(new Color(0x20, 0xA0, 0x40),
            new Color(0xD0, 0x30, 0x30), new Color(0x20, 0x70, 0xD0), new Color(0x90, 0x90, 0x90));

    private final Color positiveColor;
    private final Color negativeColor;
    private final Color highlightColor;
    private final Color lineColor;

    public ColorPalette(Color positiveColor, Color negativeColor, Color highlightColor, Color lineColor) {
        this.positiveColor = positiveColor;
        this.negativeColor = negativeColor;
        this.highlightColor = highlightColor;
        this.lineColor = lineColor;
    }

    public Color getPositiveColor() {
        return positiveColor;
    }

    public Color getNegativeColor() {
        return negativeColor;
    }

    public Color getHighlightColor() {
        return highlightColor;
    }

    public Color getLineColor() {
        return lineColor;
    }
}
