package trader.rebalance.portfolio;

import javax.swing.SwingUtilities;

import jalrotor.AccountBalance;
import trader.common.data.PortfolioDataObserver;

/**
 * Balances of the away portfolio: a refresh reloads the panel's positions, a balance brings the
 * totals up to date once the last of its batch arrived.
 */
class AwayConnectionListener implements PortfolioDataObserver {
    final RebalancePanel panel;

    /** Callers pass null for the unused marker. */
    AwayConnectionListener(RebalancePanel panel, Void marker) {
        this.panel = panel;
    }

    @Override
    public void onRefresh() {
        SwingUtilities.invokeLater(panel::refresh);
    }

    @Override
    public void onBalance(AccountBalance balance) {
        SwingUtilities.invokeLater(() -> {
            panel.getPortfolioModel().refreshRows();
            panel.updateTotals();
        });
    }
}
