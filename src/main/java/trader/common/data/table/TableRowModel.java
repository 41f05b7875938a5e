package trader.common.data.table;

/**
 * The model of one table row; a nested row is shown under its parent.
 */
public interface TableRowModel {

    void setNested(boolean nested);
}
