package jclient;

/**
 * Does the work behind the edits of one row: the page hands it the row's changes.
 */
public interface RowHandler {

    /** Applies the value edited in the column of the row. */
    void onEdit(OrderRow row, String columnKey, Object value);
}
