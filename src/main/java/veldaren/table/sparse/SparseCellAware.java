package veldaren.table.sparse;

/**
 * Marks a column that can also be shown as a cell of a sparse table (e.g. in a flow line), not
 * only in a grid.
 */
public interface SparseCellAware {
}
