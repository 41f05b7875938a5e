package twslaunch.veldaren.plaf.modern;

import java.awt.Font;

/**
 * Font sizes of the modern look relative to a base font, in points.
 */
public enum ModernFontSizeSelection {
    EXTRA_SMALL(-3),
    SMALL(-2),
    BASE_MINUS_ONE(-1),
    BASE(0),
    LARGE(2),
    EXTRA_LARGE(4);

    /** No font is scaled below this size. */
    private static final float MIN_SIZE = 7f;

    private final int delta;

    ModernFontSizeSelection(int delta) {
        this.delta = delta;
    }

    public int getDelta() {
        return delta;
    }

    /** The base font resized by the selection's step. */
    public static Font getScaledFont(Font base, ModernFontSizeSelection selection) {
        if (base == null || selection == null || selection.delta == 0) {
            return base;
        }
        return base.deriveFont(Math.max(MIN_SIZE, base.getSize2D() + selection.delta));
    }

    public static Font getBaseMinusOne(Font base) {
        return getScaledFont(base, BASE_MINUS_ONE);
    }
}
