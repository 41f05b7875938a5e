package jcolumn;

/**
 * Picks the layout columns that belong to a group or selection.
 */
public interface ColumnFilter {

    /** Whether the column belongs to the filter's set. */
    boolean matches(Column column);

    /** Same as matches, with no column never accepted. */
    default boolean accepts(Column column) {
        return column != null && matches(column);
    }
}
