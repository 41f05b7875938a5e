package jclient;

/**
 * Brings the rows of a page up to date.
 */
public interface RowRefresher {

    /** Refreshes the rows. */
    void refresh();
}
