package veldaren.plaf;

import java.awt.Font;

/**
 * How a title label is drawn: the weight of its font relative to the text around it.
 */
public enum TitleStyle {
    /** A section heading inside a panel: bold. */
    SECTION(Font.BOLD),
    /** A heading in plain weight. */
    PLAIN(Font.PLAIN);

    private final int fontStyle;

    TitleStyle(int fontStyle) {
        this.fontStyle = fontStyle;
    }

    /** The font the title takes from the base font. */
    public Font derive(Font base) {
        return base == null ? null : base.deriveFont(fontStyle);
    }
}
