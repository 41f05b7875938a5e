package trader.rebalance.portfolio;

import jtable.basic.TableView;
import jtable.layout.LayoutTableView;

import trader.common.data.table.TableModelHolder;
import trader.rebalance.RebalanceManager;

/**
 * The total table below a rebalance table: one row with the running totals, in the columns of the
 * same layout. The panel makes it take neither selection nor focus.
 */
public class TotalTable extends TableView<RebalanceTotals> {
    private static final long serialVersionUID = 1L;

    private final transient RebalanceManager controller;

    public TotalTable(RebalanceManager controller, LayoutTableView<RebalanceTotals> model, TableModelHolder columns) {
        super(model, columns);
        this.controller = controller;
        setAutoCreateColumnsFromModel(false);
        setTableHeader(null);
    }

    public RebalanceManager getController() {
        return controller;
    }

    /** Shows the totals again. */
    public void refreshTotals() {
        ((LayoutTableView<?>) getModel()).fireTableDataChanged();
    }
}
