package jcolumn.quotedetails;

/**
 * A quote details group column that the sparse layout places as one block.
 */
public interface ISparseLayoutGroupColumn {

    /** The blocks of the sparse layout a group column can fill. */
    enum SparseLayoutGroup {
        /** The high/low block. */
        HI_LO
    }
}
