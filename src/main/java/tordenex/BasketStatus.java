package tordenex;

/** The state a basket page shows in its status line. */
enum BasketStatus {
    /** Nothing pending: the rows show what was loaded or last refreshed. */
    DEFAULT,
    /** The rows were changed since they were loaded or saved. */
    MODIFIED,
    /** The rows are being refreshed. */
    REFRESHING
}
