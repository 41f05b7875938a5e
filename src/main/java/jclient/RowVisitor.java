package jclient;

/**
 * Visits the rows of a table one by one. A visitor does its work in {@link #accept}; one that
 * only reacts to rows as events implements {@link #onEvent} instead.
 */
public interface RowVisitor {

    /** Does the visitor's work on the row; by default handles it as an event. */
    default void accept( OrderRow row) {
        onEvent( row);
    }

    /** Reacts to the row; visitors that work in accept leave this alone. */
    default void onEvent( OrderRow row) {
    }

    /** Called by the table for each row. */
    default void visit( OrderRow row) {
        accept( row);
    }
}
