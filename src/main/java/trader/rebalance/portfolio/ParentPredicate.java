package trader.rebalance.portfolio;

import javax.swing.SwingUtilities;

import jutils.Listener;

/** The rebalance data of an account changed (its id is passed): the panel shows the new values. */
class ParentPredicate implements Listener<String> {
    final RebalancePanel panel;

    ParentPredicate(RebalancePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onStateChanged(String account) {
        SwingUtilities.invokeLater(() -> {
            panel.updateChameleonNetLiq();
            panel.updateTotals();
        });
    }
}
