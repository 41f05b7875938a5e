package trader.rebalance.portfolio;

import javax.swing.ListSelectionModel;

import jtable.basic.TableView;

import trader.common.data.table.TableModelHolder;
import trader.rebalance.RebalanceManager;

/**
 * The rebalance table of a panel: one row per position or cash currency of the account, with the
 * columns of the rebalance layout. Rows are selected one at a time.
 */
public class PortfolioTable extends TableView<PortfolioRebalanceRow> {
    private static final long serialVersionUID = 1L;

    private final transient RebalanceManager controller;
    private final TableModelHolder columns;

    public PortfolioTable(RebalanceManager controller, PortfolioTableModel model, TableModelHolder columns) {
        super(model, columns);
        this.controller = controller;
        this.columns = columns;
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setAutoCreateColumnsFromModel(false);
        model.setTable(this);
    }

    public RebalanceManager getController() {
        return controller;
    }

    @Override
    public PortfolioTableModel getModel() {
        return (PortfolioTableModel) super.getModel();
    }

    /** The column model built from the rebalance layout. */
    public TableModelHolder getColumns() {
        return columns;
    }

    /**
     * Selects the row and scrolls to it. Returns its index in the view, or -1 when the table does
     * not show it.
     */
    public int setSelected(RebalanceRow row) {
        int index = getModel().indexOfRow(row);
        if (index < 0) {
            return -1;
        }
        int viewRow = convertRowIndexToView(index);
        if (viewRow < 0) {
            return -1;
        }
        getSelectionModel().setSelectionInterval(viewRow, viewRow);
        scrollRectToVisible(getCellRect(viewRow, 0, true));
        return viewRow;
    }

    /** Selects the cell, given in view coordinates, and starts editing it when it is editable. */
    public void selectCell(int row, int column) {
        if (row < 0 || column < 0 || row >= getRowCount() || column >= getColumnCount()) {
            return;
        }
        changeSelection(row, column, false, false);
        if (isCellEditable(row, column)) {
            editCellAt(row, column);
        }
        requestFocusInWindow();
    }
}
