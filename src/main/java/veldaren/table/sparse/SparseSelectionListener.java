package veldaren.table.sparse;

/**
 * A sparse column that takes part in row selection. Columns that do not implement it are
 * selectable.
 */
public interface SparseSelectionListener {

    /** Whether clicking the column may select its row; true unless the column says otherwise. */
    default boolean isSelectable() {
        return true;
    }
}
