package ixnorel;

/**
 * The labels of the order fields a warning points at.
 */
public final class CellLabels {
    /** The confirmation of the order. */
    public static final CellLabel CONFIRM = new CellLabel("Confirm");
    /** The order quantity. */
    public static final CellLabel ORDER_QTY = new CellLabel("Quantity");
    /** A setting of the order. */
    public static final CellLabel SETTING = new CellLabel("Setting");

    private CellLabels() {
    }
}
