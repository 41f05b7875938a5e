package trader.rebalance.portfolio;

import javax.swing.SwingUtilities;

import trader.cm.ModelListener;

/** The account data changed: the rows and totals of the panel's table are refreshed. */
class DestinationTreeModel implements ModelListener {
    final RebalancePanel panel;

    DestinationTreeModel(RebalancePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onChanged() {
        SwingUtilities.invokeLater(() -> {
            panel.getPortfolioModel().refreshRows();
            panel.updateTotals();
            panel.updateButtons();
        });
    }
}
