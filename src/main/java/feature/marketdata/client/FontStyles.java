package feature.marketdata.client;

import java.awt.Font;

/**
 * Derives the fonts news texts are shown in from a base font and a style.
 */
public final class FontStyles {

    private FontStyles() {
    }

    /**
     * The base font in the given style (a combination of Font.PLAIN, Font.BOLD and Font.ITALIC).
     * A plain style still gives a bold font, so that emphasized text stands out from its
     * neighbours.
     */
    public static Font derive(Font base, int style) {
        int effective = style & (Font.BOLD | Font.ITALIC);
        if (effective == Font.PLAIN) {
            effective = Font.BOLD;
        }
        return base.getStyle() == effective ? base : base.deriveFont(effective);
    }
}
