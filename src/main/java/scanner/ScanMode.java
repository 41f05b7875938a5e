package scanner;

/**
 * How a scan is run: as a regular market scan, or as a scan of the instruments a window holds.
 */
public enum ScanMode {
    /** A regular scan of the market. */
    STANDARD,
    /** A scan limited to the instruments of a list, e.g. a watchlist. */
    LIST
}
