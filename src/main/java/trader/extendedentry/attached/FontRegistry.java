package trader.extendedentry.attached;

import java.awt.Font;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.UIManager;

import feature.font.FontType;

/**
 * Fonts of the attached-order panels by font type, and the screen areas their popups are placed
 * in.
 */
public final class FontRegistry {

    private FontRegistry() {
    }

    /** The font set for the type; the look and feel's label font when no type is given. */
    public static Font getFont(FontType type) {
        if (type != null) {
            Font font = type.font();
            if (font != null) {
                return font;
            }
        }
        Font font = UIManager.getFont("Label.font");
        return font != null ? font : new Font(Font.DIALOG, Font.PLAIN, 12);
    }

    /** Same as getFont. */
    public static Font fontFor(FontType type) {
        return getFont(type);
    }

    /** Same as getFont. */
    public static Font forFontType(FontType type) {
        return getFont(type);
    }

    /** Bounds of the screen the window is on; the default screen for no window. */
    public static Rectangle getScreenBounds(Window window) {
        GraphicsConfiguration gc = window != null ? window.getGraphicsConfiguration() : null;
        if (gc == null) {
            gc = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
        }
        return gc.getBounds();
    }

    /** Bounds spanning every screen. */
    public static Rectangle getVirtualScreenBounds() {
        Rectangle all = null;
        for (GraphicsDevice device : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()) {
            Rectangle r = device.getDefaultConfiguration().getBounds();
            all = all == null ? new Rectangle(r) : all.union(r);
        }
        return all != null ? all : new Rectangle();
    }
}
