package jcolumn.quotedetails;

import jclient.OrderRow;

import veldaren.table.sparse.SparseCellRenderer;

/**
 * A detail cell a group column keeps for one row and shows among the row's value cells: a sparse
 * cell whose content the group's detail panel (a NameMatchPredicate pointed at it) fills in.
 */
public class DetailCell extends SparseCellRenderer {

    private static final long serialVersionUID = 1L;

    private final transient OrderRow row;

    /** A transparent cell for the row; the table's row background is not applied to it. */
    public DetailCell(OrderRow row) {
        super(false);
        this.row = row;
        setOpaque(false);
    }

    /** The row the cell was made for. */
    public OrderRow getRow() {
        return row;
    }
}
