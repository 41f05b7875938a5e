package jtable.row;

/**
 * A row that gives a text of its own for some columns, such as the exchange it shows in place
 * of its contract's.
 */
public interface AttributedRow {

    /** The row's text for the attribute; null when the row has none. */
    String getAttribute(RowAttribute attribute);
}
