package jclient;

/**
 * Whether the rows of a table follow live updates while the table is being rebuilt.
 */
public enum RowUpdateMode {
    /** The rows keep following updates. */
    LIVE,
    /** The rows being replaced stop following updates at once. */
    PAUSED
}
