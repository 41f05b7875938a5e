package feature.font.ui;

import feature.font.FontRegistry;
import feature.font.FontType;

/**
 * Changes the stored size of the font group a {@link FontOptionsPanel} works on by one step,
 * keeping it within readable bounds.
 */
final class FontSizeStepper {

    static final int MIN_SIZE = 6;
    static final int MAX_SIZE = 40;

    private FontSizeStepper() {
    }

    /** The group of the panel's host, or the global group when the panel has no host. */
    static FontType fontTypeOf(FontOptionsPanel panel) {
        FontPanelHost host = FontOptionsPanel.hostOf(panel);
        FontType type = host != null ? host.getFontType() : null;
        return type != null ? type : FontType.GLOBAL;
    }

    /** Adds delta to the group's size; returns false when the size is already at its bound. */
    static boolean step(FontOptionsPanel panel, int delta) {
        FontRegistry registry = FontRegistry.getInstance();
        FontType type = fontTypeOf(panel);
        int size = registry.getFontData(type).getFontSize();
        if (size <= 0) {
            size = FontRegistry.BASE_SIZE;
        }
        int next = Math.max(MIN_SIZE, Math.min(MAX_SIZE, size + delta));
        if (next == size) {
            return false;
        }
        registry.setFontSize(type, next);
        return true;
    }
}
