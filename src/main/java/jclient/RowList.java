package jclient;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Rows of a table in the order they are shown, e.g. the rows of one group being sorted.
 */
public class RowList extends ArrayList<OrderRow> {

    private static final long serialVersionUID = 1L;

    public RowList() {
    }

    public RowList( Collection<? extends OrderRow> rows) {
        super( rows);
    }
}
