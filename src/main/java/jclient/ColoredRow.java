package jclient;

import jtable.basic.IColumn;

/**
 * A row that chooses how its cells are colored.
 */
public interface ColoredRow {

    /** The coloring rule of the row's cells. */
    IColumn.CellColoringRule getCellColoringRule();
}
