package jclient.page;

import java.util.Collection;

import jclient.CompletedOrderRow;

import jtable.basic.RowCollectionImpl;

/** The rows of the completed orders page: completed order rows only, newest last. */
public class CompletedRowCollection extends RowCollectionImpl<CompletedOrderRow> {

    private static final long serialVersionUID = 1L;

    /** Starts with the rows given; none for null. */
    public CompletedRowCollection( Collection<? extends CompletedOrderRow> rows) {
        if ( rows != null) {
            addAll( rows);
        }
    }
}
