package feature.optionseries;

import feature.font.FontType;

import trader.option.gui.HeaderPanel;

/**
 * The renderer of the strike column's cells: a header panel whose main label shows the strike
 * (or the expiry of a strike row) and whose hint label shows the ratio, in the series font.
 */
class HintRenderer extends HeaderPanel {
    private static final long serialVersionUID = 1L;

    private final FontType fontType;

    /** The renderer in the font type; the source it is made for is not kept. */
    HintRenderer(FontType fontType, Object source) {
        this.fontType = fontType;
        if (fontType != null) {
            getMainLabel().setFont(fontType.font());
            getHintLabel().setFont(fontType.smallerFont());
        }
    }

    FontType getFontType() {
        return fontType;
    }
}
