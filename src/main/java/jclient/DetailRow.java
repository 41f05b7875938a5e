package jclient;

/**
 * A cell context that shows the details of one row.
 */
public interface DetailRow {
}
