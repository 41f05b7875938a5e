package jclient;

import java.util.List;

/**
 * The row that sums up the rows of a page. It stands for one of the rows it sums up, its
 * representative: the one set, else its last child.
 */
public class SummaryRow extends OrderRow {
    private volatile OrderRow representative;

    public SummaryRow( BlotterComponent owner) {
        super( owner);
        setRowType( SUMMARY_ROW);
    }

    public void setRepresentative( OrderRow row) {
        representative = row;
        fireChanged();
    }

    /** The row the summary stands for; null when it has none. */
    public OrderRow getRepresentative() {
        OrderRow row = representative;
        if ( row != null) {
            return row;
        }
        List<TableRow> children = getChildren();
        for ( int i = children.size() - 1; i >= 0; i--) {
            if ( children.get( i) instanceof OrderRow) {
                return (OrderRow) children.get( i);
            }
        }
        return null;
    }
}
