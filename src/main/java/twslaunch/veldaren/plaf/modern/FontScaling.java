package twslaunch.veldaren.plaf.modern;

import java.awt.Font;

/**
 * Scales sizes of the modern look with the font: a size given for the base font size grows and
 * shrinks in proportion to the font in use.
 */
public class FontScaling {

    /** The font size the modern look's sizes are designed for. */
    public static final float BASE_FONT_SIZE = 12f;

    private static final int MIN_ICON_SIZE = 8;

    protected FontScaling() {
    }

    /** The size scaled from the base font to the given font, rounded to whole pixels. */
    public static int scale(Font font, double size) {
        float fontSize = font == null ? BASE_FONT_SIZE : font.getSize2D();
        return (int) Math.round(size * fontSize / BASE_FONT_SIZE);
    }

    /** Same as {@link #scale(Font, double)}. */
    public static int sizeFor(Font font, double size) {
        return scale(font, size);
    }

    /** An icon size for the font: scaled, even, and never below a legible minimum. */
    public static int iconSize(Font font, double size) {
        int scaled = Math.max(MIN_ICON_SIZE, scale(font, size));
        return scaled % 2 == 0 ? scaled : scaled + 1;
    }
}
