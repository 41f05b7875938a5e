package jsecdef;

/**
 * Supplies the filter columns of a combo (the rows a hot-list selection is made from), looked up
 * by field id.
 */
public interface ColumnSource {

    /** The filter columns, in order. */
    ComboItemContainer.Items getColumns();
}
