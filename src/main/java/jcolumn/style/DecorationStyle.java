package jcolumn.style;

import java.awt.Color;
import java.awt.Font;

/**
 * How one piece of a styled cell text is drawn: its font style, a size step relative to the
 * cell font, an indent, and whether it is drawn lighter than the cell text.
 */
public enum DecorationStyle {
    NORMAL(Font.PLAIN, 0, false, false),
    BOLD(Font.BOLD, 0, false, false),
    ITALIC(Font.ITALIC, 0, false, false),
    INDENTED(Font.PLAIN, 0, true, false),
    FONT_M2(Font.PLAIN, -2, false, false),
    FONT_M2_LIGHT(Font.PLAIN, -2, false, true);

    /** Pixels an indented piece is moved to the right. */
    public static final int INDENT = 10;

    private final int fontStyle;
    private final int sizeDelta;
    private final boolean indented;
    private final boolean light;

    DecorationStyle(int fontStyle, int sizeDelta, boolean indented, boolean light) {
        this.fontStyle = fontStyle;
        this.sizeDelta = sizeDelta;
        this.indented = indented;
        this.light = light;
    }

    /** The cell font changed to this style. */
    public Font apply(Font font) {
        if (font == null || (fontStyle == Font.PLAIN && sizeDelta == 0)) {
            return font;
        }
        return font.deriveFont(font.getStyle() | fontStyle, Math.max(1f, font.getSize2D() + sizeDelta));
    }

    /** The text colour of this style over the cell's own colour. */
    public Color apply(Color color) {
        if (!light || color == null) {
            return color;
        }
        return new Color(color.getRed(), color.getGreen(), color.getBlue(), Math.max(0, color.getAlpha() * 2 / 3));
    }

    public boolean isIndented() {
        return indented;
    }

    public int getIndent() {
        return indented ? INDENT : 0;
    }

    /** The text as a decoration drawn in this style. */
    public StyleDecoration styleNotation(String text) {
        return new StyleDecoration(text, this);
    }
}
