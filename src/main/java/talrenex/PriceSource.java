package talrenex;

/**
 * Where a changed price of a data row came from.
 */
public enum PriceSource {
    /** An execution or order report of the server. */
    REPORT,
    /** A value the trade views computed or set. */
    CALCULATED
}
