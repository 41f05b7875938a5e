package feature.font;

/**
 * Tells font listeners which font type changed; its font is read from the type.
 */
public class FontChangeEvent {
    private final FontType fontType;

    public FontChangeEvent(FontType fontType) {
        this.fontType = fontType;
    }

    /** The font type whose font changed. */
    public FontType getFontType() {
        return fontType;
    }

    @Override
    public String toString() {
        return "FontChangeEvent[" + fontType + "]";
    }
}
