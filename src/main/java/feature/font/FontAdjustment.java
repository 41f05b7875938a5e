package feature.font;

/**
 * A change of the font size of one font type, told to the FontAdjustmentListeners of that type.
 */
public class FontAdjustment {

    private final FontType fontType;
    private final FontAdjustmentParameters parameters;

    public FontAdjustment(FontType fontType, FontAdjustmentParameters parameters) {
        this.fontType = fontType;
        this.parameters = parameters;
    }

    public FontType getFontType() {
        return fontType;
    }

    public FontAdjustmentParameters getParameters() {
        return parameters;
    }

    public boolean hasHint(FontAdjustmentParameters$Hint hint) {
        return parameters.hasHint(hint);
    }
}
