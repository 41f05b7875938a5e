package feature.font;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;

/**
 * Measures text in the font a component shows it with.
 */
public final class FontMetricsUtil {

    private FontMetricsUtil() {
    }

    /** The width of the character in the component's font; 0 without a font. */
    public static int charWidth(Component component, char c) {
        Font font = component == null ? null : component.getFont();
        if (font == null) {
            return 0;
        }
        FontMetrics metrics = component.getFontMetrics(font);
        return metrics == null ? 0 : metrics.charWidth(c);
    }
}
