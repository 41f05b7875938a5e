package feature.marketdata.client;

import java.awt.Font;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Picks a font that can show a text: the given font when it has every character, otherwise the
 * logical dialog font in the same style and size, whose fallback fonts cover other scripts (for
 * example Chinese headlines in a Latin-only font).
 */
public final class FontFallback {

    private static final Map<Font, Font> fallbacks = new ConcurrentHashMap<>();

    private FontFallback() {
    }

    /** The font to draw the text in; the given font for empty text. */
    public static Font fontFor(String text, Font font) {
        if (text == null || text.isEmpty() || font == null || font.canDisplayUpTo(text) < 0) {
            return font;
        }
        Font fallback = fallbacks.computeIfAbsent(font, FontFallback::createFallback);
        // Keep the original font when the fallback cannot show more of the text than it can.
        int own = font.canDisplayUpTo(text);
        int other = fallback.canDisplayUpTo(text);
        return other < 0 || other > own ? fallback : font;
    }

    private static Font createFallback(Font font) {
        return new Font(Font.DIALOG, font.getStyle(), font.getSize()).deriveFont(font.getSize2D());
    }
}
