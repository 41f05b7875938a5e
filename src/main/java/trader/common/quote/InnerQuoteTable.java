package trader.common.quote;

import jclient.Contract2;
import jclient.OrderRow;

import jcolumn.Column;

import jtable.row.BaseRowTable;

/**
 * The rows of a quote panel: one row per contract, in the order the contracts were added. The
 * columns are the shown columns of the model's layout.
 */
public class InnerQuoteTable extends BaseRowTable {

    public InnerQuoteTable() {
    }

    @Override
    public Column getColumnFor(int column, int row, OrderRow rowValue) {
        return columnModel().visibleColumns().getAt(column);
    }

    /** Rebuilds every row from its contract's current data and shows them again. */
    static void rebuildRowsOf(InnerQuoteTable table) {
        table.refreshAllRows();
        table.fireTableDataChanged();
    }

    /** Adds a row for the contract at the end; an empty contract or one already shown adds nothing. */
    public void addContract(Contract2 contract) {
        if (Contract2.isEmpty(contract) || containsRow(contract)) {
            return;
        }
        OrderRow row = new OrderRow();
        row.setContract(contract);
        insertRow(row, getRowCount());
    }
}
