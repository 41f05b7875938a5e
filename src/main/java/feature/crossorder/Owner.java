package feature.crossorder;

import java.util.HashMap;
import java.util.Map;

import jclient.ClientContext;
import jclient.Order;
import jclient.OrderIdListener;

import trader.common.factory.Checks;

/**
 * The cross-order service: marks the two legs of a cross and keeps, by message id, the listeners
 * waiting for the order ids of submitted pairs.
 */
class Owner implements Checks {

    static final int FIRST_LEG = 1;
    static final int SECOND_LEG = 2;

    /** Attribute key the leg mark is stored under. */
    private static final String LEG_KEY = "crossLeg";

    private final Map<Object, OrderIdListener> callbacks = new HashMap<>();

    /** Marks the order as the first or second leg of a cross. */
    static void mark(Order order, int leg) {
        order.getAttributeMap().put(LEG_KEY, leg);
    }

    /** The leg the order was marked as, or 0 when it is no cross leg. */
    static int legOf(Order order) {
        Object leg = order.getAttributeMap().get(LEG_KEY);
        return leg instanceof Integer ? (Integer) leg : 0;
    }

    /** The session settings that decide how cross legs are allocated. */
    static ClientContext getSettings(Owner owner) {
        return ClientContext.getInstance();
    }

    /** Listeners by the id of the message whose order id they wait for; lock the map to use it. */
    static Map<Object, OrderIdListener> getCallbacks(Owner owner) {
        return owner.callbacks;
    }

    /**
     * Sends a cross pair on the session's connection; the listener gets the order id of each of
     * its two messages as the server assigns them. Without a connection nothing is sent.
     */
    void send(OrderIdListener listener) {
        jconnection.Connection connection = ClientContext.getConnection();
        if (connection == null) {
            jutils.StringUtils.logError("Cross order not sent: no connection");
            return;
        }
        new CrossOrderSubmitter(this, listener, connection).run();
    }

    /** Hands the order id the server assigned for a submitted message to its listener, once. */
    void onOrderId(Object messageId, String orderId) {
        OrderIdListener listener;
        synchronized (callbacks) {
            listener = callbacks.remove(messageId);
        }
        if (listener != null) {
            listener.onOrderId(orderId);
        }
    }
}
