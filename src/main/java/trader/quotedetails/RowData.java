package trader.quotedetails;

import veldaren.table.sparse.SparseDataModel;

/**
 * The data of a row of a quote details table, as its row layout reads it: the sparse model the
 * row's columns are laid out in.
 */
public interface RowData {

    /** The model that holds the row's columns. */
    SparseDataModel getModel();
}
