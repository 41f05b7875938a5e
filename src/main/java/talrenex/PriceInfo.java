package talrenex;

/**
 * Which price of a data row changed.
 */
public enum PriceInfo {
    /** The execution or last price. */
    LAST,
    /** The order's limit price. */
    LIMIT,
    /** The order's stop or auxiliary price. */
    AUX,
    /** The average fill price. */
    AVERAGE,
    /** The book (cost) price. */
    BOOK
}
