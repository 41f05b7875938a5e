package jcolumn;

/**
 * A table layout that can give its columns as a column list, so filters can be applied to them.
 */
public interface LayoutSource {

    /** The layout's columns, in layout order. */
    Columns getTableColumns();
}
