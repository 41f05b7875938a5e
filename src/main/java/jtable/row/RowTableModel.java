package jtable.row;

import javax.swing.table.TableModel;

import jclient.OrderRow;

/**
 * Table model whose rows are order rows, looked up by view row index.
 */
public interface RowTableModel extends TableModel {

    /** The row shown at the index. */
    OrderRow getRow(int row);

    /** The row of the cell at the index and column. */
    OrderRow getRowAt(int row, int column);

    /**
     * The index of the first row the key finds, or -1. BaseRowTable matches it against the rows'
     * symbols; a blotter's orders model against the cross ids of the rows' orders.
     */
    int findRowIndex(String key);
}
