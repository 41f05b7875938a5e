package scanner;

/**
 * The state of the scanner service for the session.
 */
public enum ScannerState {
    /** Not yet known: nothing received. */
    DEFAULT,
    /** Parameters are being requested. */
    LOADING,
    /** Parameters are in and scans may run. */
    READY,
    /** The service cannot be reached. */
    UNAVAILABLE
}
