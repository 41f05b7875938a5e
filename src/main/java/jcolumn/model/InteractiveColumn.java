package jcolumn.model;

import jcolumn.quotedetails.ISparseLayoutGroupColumn;

/**
 * A group column the user works with in the quote details layout; it names the layout block it
 * belongs to.
 */
public interface InteractiveColumn {

    /** The block of the sparse layout this column fills. */
    ISparseLayoutGroupColumn.SparseLayoutGroup getLayoutGroup();
}
