package trader.configuration.data;

import jcolumn.Columns;

/**
 * A configuration entry holding the columns a window's table shows, saved under the table's name.
 */
public class ColumnsSetting implements ConfigData {

    private final String tableName;
    private Columns columns;

    public ColumnsSetting(String tableName, Columns columns) {
        this.tableName = tableName;
        this.columns = columns;
    }

    /** The name of the table the columns belong to. */
    @Override
    public String getName() {
        return tableName;
    }

    public Columns getColumns() {
        return columns;
    }

    public void setColumns(Columns columns) {
        this.columns = columns;
    }

    /** Whether columns are set. */
    public boolean hasColumns() {
        return columns != null;
    }

    @Override
    public String toString() {
        return tableName;
    }
}
