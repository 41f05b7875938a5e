package trader.rebalance.portfolio;

import javax.swing.SwingUtilities;

import jalrotor.AccountEvent;
import jalrotor.AccountListener;

/** Account data changed: the net liquidation and the buttons of the panel are brought up to date. */
class RebalanceAccountListener extends AccountListener {
    final RebalancePanel panel;

    RebalanceAccountListener(RebalancePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAccountEvent(AccountEvent e) {
        SwingUtilities.invokeLater(() -> {
            panel.updateChameleonNetLiq();
            panel.updateButtonStates();
        });
    }
}
