package trader.rebalance.portfolio;

import jtable.layout.ColumnResizeStrategy;

import trader.common.data.table.TableModelHolder;
import trader.rebalance.data.RebalanceConfig;

/**
 * The columns of a panel's total table: the same rebalance layout as the table above it, so each
 * total stands under its column.
 */
class TotalTableModelFactory extends TableModelHolder {
    private static final long serialVersionUID = 1L;

    private final RebalancePanel panel;

    TotalTableModelFactory(RebalancePanel panel, RebalanceConfig config, ColumnResizeStrategy strategy) {
        super(config.getLayout(), strategy);
        this.panel = panel;
        rebuild();
    }

    RebalancePanel getPanel() {
        return panel;
    }
}
