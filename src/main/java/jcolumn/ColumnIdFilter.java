package jcolumn;

/**
 * Decides which column ids are kept when a list of ids is removed from a column list.
 */
@FunctionalInterface
public interface ColumnIdFilter {

    /** Keeps none, so every listed id is removed. */
    ColumnIdFilter DEFAULT = id -> false;

    /** True to keep the column of the id. */
    boolean accepts(int id);
}
