package jtable.basic;

/**
 * A table that keeps its settings under a name of its own, with the column widths it starts
 * with.
 */
public interface NamedTable {

    /** The name the table's settings are kept under. */
    String tableName();

    /** The widths the columns start with; empty for the columns' own widths. */
    int[] defaultColumnWidths();
}
