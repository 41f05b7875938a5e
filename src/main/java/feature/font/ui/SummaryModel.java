package feature.font.ui;

import java.awt.Font;

import feature.font.FontType;

/**
 * One font group together with the font it now has, as handed to the windows on a refresh.
 */
public class SummaryModel {

    private final FontType fontType;
    private final Font font;

    public SummaryModel(FontType fontType, Font font) {
        this.fontType = fontType;
        this.font = font;
    }

    public FontType getFontType() {
        return fontType;
    }

    public Font getFont() {
        return font;
    }

    @Override
    public String toString() {
        return fontType + ":" + font.getSize();
    }
}
