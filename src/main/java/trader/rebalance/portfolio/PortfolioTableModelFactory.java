/*
 * Builds the column model of a panel's rebalance table from the layout in the rebalance config.
 * The constructor hands that layout and the resize strategy to the superclass, stores the panel
 * and config for later reads, and then calls rebuild.
 */
package trader.rebalance.portfolio;

import jtable.layout.ColumnResizeStrategy;

import trader.common.data.table.TableModelHolder;
import trader.rebalance.data.RebalanceConfig;

/** The columns of a panel's rebalance table, from the rebalance layout of the settings. */
class PortfolioTableModelFactory extends TableModelHolder {
    private static final long serialVersionUID = 1L;

    private final RebalancePanel panel;
    private final RebalanceConfig config;

    PortfolioTableModelFactory(RebalancePanel panel, RebalanceConfig config, ColumnResizeStrategy strategy) {
        // The config must not be null, since its layout is read before any field is set.
        super(config.getLayout(), strategy);
        this.panel = panel;
        this.config = config;
        rebuild();
    }

    RebalancePanel getPanel() {
        return panel;
    }

    RebalanceConfig getConfig() {
        return config;
    }
}
