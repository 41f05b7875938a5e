package twslaunch;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;

/**
 * Large layout for screens of a high resolution: sizes are scaled by the screen's resolution
 * against the standard 96 dots per inch.
 */
public final class LayoutMode {
    private static final float STANDARD_DPI = 96f;

    private LayoutMode() {
    }

    /** The factor sizes are scaled by; 1 on a standard screen or without a display. */
    public static float factor() {
        if (GraphicsEnvironment.isHeadless()) {
            return 1f;
        }
        return Math.max(1f, Toolkit.getDefaultToolkit().getScreenResolution() / STANDARD_DPI);
    }

    public static boolean isActive() {
        return factor() > 1f;
    }

    public static int scale(int size) {
        return Math.round(size * factor());
    }

    /** Scales the fonts of a component and all it holds when the large layout is active. */
    public static void apply(Component component) {
        float factor = factor();
        if (factor > 1f) {
            scaleFonts(component, factor);
        }
    }

    private static void scaleFonts(Component component, float factor) {
        Font font = component.getFont();
        if (font != null) {
            component.setFont(font.deriveFont(font.getSize2D() * factor));
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                scaleFonts(child, factor);
            }
        }
    }
}
