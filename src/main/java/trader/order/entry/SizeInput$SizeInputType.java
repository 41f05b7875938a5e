package trader.order.entry;

/**
 * Which size of an order a size input edits.
 */
public enum SizeInput$SizeInputType {
    /** The size still to be filled. */
    LEAVES,
    /** The total size of the order. */
    TOTAL_QTY,
    /** The size already filled; shown but not edited. */
    FILLED
}
