package feature.details.order.ui;

/**
 * Spacing of the rows of the order details form, in pixels.
 */
public final class RowInsets {

    /** Space above a composite row. */
    public static final int TOP_GAP = 4;

    /** Indent of the sub-rows of a composite row. */
    public static final int LEFT_INDENT = 16;

    private RowInsets() {
    }
}
