package veldaren.table.sparse;

/**
 * Marks a sparse column that handles the keys pressed while its row is focused; the table passes
 * key strokes on to such columns before its own bindings.
 */
public interface SparseKeyListener {
}
