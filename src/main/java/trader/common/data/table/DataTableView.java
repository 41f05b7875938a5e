package trader.common.data.table;

import jtable.row.BaseRowTable;

/**
 * A table view over a row model; work on the rows is handed to the model.
 */
public interface DataTableView {

    /** The row model the table shows. */
    BaseRowTable dataTableModel();
}
