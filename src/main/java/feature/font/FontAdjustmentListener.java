package feature.font;

/**
 * Hears font size changes of the font type it is registered for.
 */
public interface FontAdjustmentListener {
    void onFontAdjusted(FontAdjustment adjustment);
}
