package feature.blotter;

import jcolumn.Columns;

import jtable.row.BaseRowTable;

/**
 * A blotter order row of a basket: its quantity editors are configured from the basket's
 * pre-configured values, for the columns its table shows.
 */
public class BasketRow extends BlotterOrderRow {

    public BasketRow(BaseRowTable table) {
        super(table);
    }

    /** The pre-configured values of the basket row's columns. */
    public PreConfigurationSupport getPreConfiguration() {
        return getColumnContext();
    }

    /** The columns the row's table shows. */
    public Columns getColumns() {
        return getOwner().getColumns();
    }
}
