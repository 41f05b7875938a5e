/*
 * When the account models change, the panel's static/dynamic toggle is reset to whether
 * rebalancing is allowed and its button states are refreshed, both later on the Swing event
 * thread.
 */
package trader.rebalance.portfolio;

import javax.swing.SwingUtilities;

import trader.cm.Listener;
import trader.rebalance.RebalanceView;

/** The accounts' models changed: the panel's static/dynamic toggle and buttons follow. */
class AccountChangeListener implements Listener {
    final RebalancePanel panel;

    AccountChangeListener(RebalancePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onChanged() {
        SwingUtilities.invokeLater(() -> {
            panel.updateStaticToggle(RebalanceView.isRebalanceAllowed());
            panel.updateButtonStates();
        });
    }
}
