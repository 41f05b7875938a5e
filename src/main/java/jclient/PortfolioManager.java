package jclient;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The session's portfolio bookkeeping: the orders the portfolio tools placed and follow, and the
 * position rows left out of the portfolio's figures.
 */
public class PortfolioManager {

    private final Map<Long, Order> trackedOrders = new ConcurrentHashMap<>();
    private final Set<Object> excludedPositions = ConcurrentHashMap.newKeySet();

    /** Starts following the order, e.g. one placed to rebalance the portfolio. */
    public void track(Order order) {
        if (order != null) {
            trackedOrders.put(order.getId(), order);
        }
    }

    public void untrack(Order order) {
        if (order != null) {
            trackedOrders.remove(order.getId());
        }
    }

    /** Whether the portfolio follows the order. */
    public boolean isTracked(Order order) {
        return order != null && trackedOrders.containsKey(order.getId());
    }

    /** The position rows whose values are left out of the portfolio's totals. */
    public Set<Object> getExcludedPositions() {
        return excludedPositions;
    }
}
