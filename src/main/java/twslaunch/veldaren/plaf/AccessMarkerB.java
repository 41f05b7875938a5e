package twslaunch.veldaren.plaf;

import java.awt.Color;

/**
 * Color helpers for HTML text.
 */
public final class AccessMarkerB {

    private AccessMarkerB() {
    }

    /** The color as an HTML hex value such as "#1e64c8"; black for null. */
    public static String toHex(Color color) {
        int rgb = color == null ? 0 : color.getRGB() & 0xFFFFFF;
        return String.format("#%06x", rgb);
    }
}
