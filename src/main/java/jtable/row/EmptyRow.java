package jtable.row;

import jclient.TableRow;

/**
 * A blank placeholder row, shown where a table has no content rows yet. It has no order and no
 * contract; sorting treats a list that holds one as empty.
 */
public class EmptyRow extends TableRow {

    public EmptyRow() {
        super(REGULAR_ROW);
    }

    @Override
    public String toString() {
        return "EmptyRow";
    }
}
