package jcolumn.model;

import jcolumn.quotedetails.ISparseLayoutGroupColumn;

/**
 * A column that the sparse layout places in one of its blocks.
 */
public interface SparseColumnModel {

    /** The block of the sparse layout this column fills. */
    ISparseLayoutGroupColumn.SparseLayoutGroup getSparseLayoutGroup();
}
