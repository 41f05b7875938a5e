package jclient;

import trader.order.OrderActions;
import trader.order.OrderKind;

/**
 * The order operations the session's menus start: a cancel goes through the session's order
 * router, and a refused cancel is reported beside the component the action came from.
 */
public class SessionOrderActions {

    private final ClientContext session;

    public SessionOrderActions(ClientContext session) {
        this.session = session;
    }

    /** Cancels the order; false when the router refused the cancel. */
    public boolean cancel(Order order, OrderKind kind, ActionEventSource source) {
        if (order == null) {
            return false;
        }
        OrderActions.logger().info("Cancel of {} requested ({}) at {}", OrderActions.describe(order), kind,
                source == null ? 0L : source.getWhen());
        boolean sent = session.getOrderRouter().cancel(order, kind);
        if (!sent) {
            OrderActions.reportError(order, "Cancel not sent", source == null ? null : source.getComponent());
        }
        return sent;
    }
}
