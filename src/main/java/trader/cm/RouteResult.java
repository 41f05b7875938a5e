package trader.cm;

import java.util.List;

import feature.destination.RouteDestination;

import jclient.Order;
import jclient.OrderRouting;

/**
 * What loading the routes of an order's account found: whether the account may be routed, and
 * the entity of the firm that carries out the order's routing strategy, if any.
 */
public final class RouteResult {
    private final boolean accepted;
    private final RouteDestination entity;

    public RouteResult(boolean accepted, RouteDestination entity) {
        this.accepted = accepted;
        this.entity = entity;
    }

    /** Whether the order's account may be routed within the firm. */
    public boolean isAccepted() {
        return accepted;
    }

    /** The entity the order goes to; null when none carries out its strategy. */
    public RouteDestination getEntity() {
        return entity;
    }

    /**
     * Routes the order within the firm as the result says: to the result's entity when the
     * account may be routed and the entity's user is one of the order's routes (user names of the
     * firm's directory), else to no entity.
     */
    public static void apply(Order order, List<String> routes, OrderRouting routing, RouteResult result) {
        if (order == null || routing == null) {
            return;
        }
        RouteDestination entity = result == null || !result.isAccepted() ? null : result.getEntity();
        boolean routed = entity != null && routes != null && routes.contains(entity.getUserName());
        routing.setEntityName(routed ? entity.getKey() : "");
        order.fireChanged();
    }

    @Override
    public String toString() {
        return accepted ? "route " + (entity == null ? "none" : entity.getKey()) : "not routed";
    }
}
