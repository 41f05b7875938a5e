package trader.rebalance.portfolio;

import javax.swing.SwingUtilities;

import jalrotor.models.Callback;

import jclient.Order;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.rebalance.RebalanceManager;

/**
 * Told of each currency conversion order the rebalancer placed: a refused order is logged as a
 * warning, and the rebalance panel's totals and buttons are brought up to date.
 */
class FixConnectorCallback implements Callback<Order> {
    private static final Logger LOG = LogManager.getLogger(FixConnectorCallback.class);

    private final Rebalancer rebalancer;

    FixConnectorCallback(Rebalancer rebalancer) {
        this.rebalancer = rebalancer;
    }

    @Override
    public void execute(Order order) {
        if (order == null || order.isRejected()) {
            LOG.warn("Conversion order not placed: {}", order);
        } else {
            LOG.debug("Conversion order {} placed for account {}", order.getOrderId(), order.getAccount());
        }
        RebalanceManager rebalance = Rebalancer.getRebalance(rebalancer);
        SwingUtilities.invokeLater(() -> {
            RebalancePanel panel = rebalance == null ? null : rebalance.getPanel();
            if (panel != null) {
                panel.updateTotals();
                panel.updateButtons();
            }
        });
    }
}
