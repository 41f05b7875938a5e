package tordenex;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;

import jtable.basic.CellContext;

/**
 * A table listing symbols, one per row, with the columns it is given. Rows are picked one at a time
 * and the columns stay in their given order.
 */
class SymbolTable extends JTable {
    private static final long serialVersionUID = 1L;

    SymbolTable(CellContext model, TableColumnModel columns) {
        super(model, columns);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        if (getTableHeader() != null) {
            getTableHeader().setReorderingAllowed(false);
        }
    }
}
