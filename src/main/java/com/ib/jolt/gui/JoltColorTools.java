package com.ib.jolt.gui;

import java.awt.Color;

/**
 * Color helpers for logs and settings comparisons.
 */
public final class JoltColorTools {

    private JoltColorTools() {
    }

    /**
     * "#RRGGBB", with the alpha appended ("#RRGGBBAA") when asked and not opaque, and the class
     * name of UI resource colors when asked. Null gives "null".
     */
    public static String toAdvancedColorString(Color c, boolean withAlpha, boolean withType) {
        if (c == null) {
            return "null";
        }
        StringBuilder buf = new StringBuilder(String.format("#%02X%02X%02X", c.getRed(), c.getGreen(), c.getBlue()));
        if (withAlpha && c.getAlpha() != 255) {
            buf.append(String.format("%02X", c.getAlpha()));
        }
        if (withType && c.getClass() != Color.class) {
            buf.append(" (").append(c.getClass().getSimpleName()).append(')');
        }
        return buf.toString();
    }

    /** Same RGB, the same alpha when asked, and the same class when asked. */
    public static boolean equalColors(Color a, Color b, boolean compareAlpha, boolean compareType) {
        if (a == null || b == null) {
            return a == b;
        }
        if (compareType && a.getClass() != b.getClass()) {
            return false;
        }
        return compareAlpha ? a.getRGB() == b.getRGB() : (a.getRGB() & 0xFFFFFF) == (b.getRGB() & 0xFFFFFF);
    }
}
