package feature.marketdata.client;

import java.awt.Font;

/**
 * Text helpers for data the server sends: names made ready for display, JSON made compact, and a
 * font that can show a text.
 */
public final class SummaryModel {

    private SummaryModel() {
    }

    /** The display form of a long name; not valid for a null or blank name. */
    public static Converter parse(String name) {
        return SymbolResolver.resolve(name);
    }

    /** The display form of a short name, as parse gives it. */
    public static Converter lookup(String name) {
        return SymbolResolver.resolve(name);
    }

    /** The JSON text without the blanks and line breaks outside its strings; null stays null. */
    public static String normalizeJson(String json) {
        if (json == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(json.length());
        boolean inString = false;
        boolean escaped = false;
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            if (inString) {
                out.append(c);
                if (escaped) {
                    escaped = false;
                } else if (c == '\\') {
                    escaped = true;
                } else if (c == '"') {
                    inString = false;
                }
            } else if (c == '"') {
                inString = true;
                out.append(c);
            } else if (!Character.isWhitespace(c)) {
                out.append(c);
            }
        }
        return out.toString();
    }

    /** The font when it can show the whole text, else the logical dialog font in its style and size. */
    public static Font fontFor(String text, Font font) {
        if (font == null || text == null || font.canDisplayUpTo(text) == -1) {
            return font;
        }
        return new Font(Font.DIALOG, font.getStyle(), font.getSize());
    }
}
