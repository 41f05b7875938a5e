package trader.qx;

/** How the rows of a quote matrix are filled. */
public enum PopulationType {
    /** Rows the user adds. */
    DEFAULT,
    /** Rows from a scanner. */
    SCANNER
}
