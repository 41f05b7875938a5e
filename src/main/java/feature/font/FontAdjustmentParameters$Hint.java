package feature.font;

/**
 * Hints that come with a font adjustment and tell listeners what to leave alone.
 */
public enum FontAdjustmentParameters$Hint {
    /** Tables whose column widths were already scaled keep them. */
    SKIP_SCALED_LAYOUT
}
