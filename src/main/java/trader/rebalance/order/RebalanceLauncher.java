package trader.rebalance.order;

import java.util.Collections;

import jclient.Contract2;
import jclient.Order;

import trader.rebalance.RebalanceManager;

/**
 * Opens the rebalance of the session for an order: the order's instrument is added to it and its
 * positions are read again.
 */
public final class RebalanceLauncher {

    private RebalanceLauncher() {
    }

    /** Brings the order's instrument into the rebalance; an order without one opens nothing. */
    public static void open(Order order) {
        RebalanceManager manager = RebalanceManager.getInstance();
        if (manager == null || Order.isNone(order) || Contract2.isEmpty(order.getContract())) {
            return;
        }
        manager.addContracts(Collections.singletonList(order.getContract()));
        manager.refresh();
    }
}
