package jclient;

/** A row of a table: what every row, whatever it shows, can be asked to do. */
public abstract class AbstractTableRow {

    /** Shows the row's current data again. */
    public abstract void refresh();
}
