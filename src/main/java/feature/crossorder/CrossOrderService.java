package feature.crossorder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;

import jclient.ClientContext;
import jclient.Order;
import jclient.OrderIdListener;
import jclient.OrderRow;

import pelbetec.selection.HotkeySelection2;

import feature.blotter.BlotterSettings;

import jutils.StringUtils;

import trader.common.tag.Tags;

import trader.common.factory.Checks;

/**
 * The cross-order service: marks the two legs of a cross and keeps, by message id, the listeners
 * waiting for the order ids of submitted pairs.
 */
class CrossOrderService implements Checks, CrossOrderMgr {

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
    static ClientContext getSettings(CrossOrderService crossOrderService) {
        return ClientContext.getInstance();
    }

    /** Listeners by the id of the message whose order id they wait for; lock the map to use it. */
    static Map<Object, OrderIdListener> getCallbacks(CrossOrderService crossOrderService) {
        return crossOrderService.callbacks;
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

    /**
     * Crosses the first two orders the selections hold (an order, or the order of a row): they are
     * marked as the first and second leg and the pair is sent; each leg takes the order id the server
     * assigns to its message, in turn. With fewer than two orders the user is told and nothing is sent.
     */
    @Override
    public void open(JFrame owner, HotkeySelection2[] selections, BlotterSettings settings) {
        List<Order> legs = new ArrayList<>(2);
        if (selections != null) {
            for (HotkeySelection2<?> selection : selections) {
                Order order = selection == null ? null : orderOf(selection.getTarget());
                if (order != null && !legs.contains(order)) {
                    legs.add(order);
                    if (legs.size() == 2) {
                        break;
                    }
                }
            }
        }
        if (legs.size() < 2) {
            StringUtils.showMessage(owner, Tags.CROSS_ORDER_MESSAGE.getText());
            return;
        }
        mark(legs.get(0), FIRST_LEG);
        mark(legs.get(1), SECOND_LEG);
        StringUtils.log("Crossing orders " + legs.get(0).getOrderId() + " and " + legs.get(1).getOrderId()
                + (settings == null ? "" : " for " + settings.getEntityName()));
        send(new LegIdListener(legs));
    }

    /** The order a selected item stands for: the order itself or the order of a row; null for others. */
    private static Order orderOf(Object target) {
        if (target instanceof Order) {
            return (Order) target;
        }
        if (target instanceof OrderRow) {
            return ((OrderRow) target).getOrder();
        }
        return null;
    }

    /** Gives the legs of a sent cross, in turn, the order ids the server assigned to their messages. */
    private static final class LegIdListener implements OrderIdListener {
        private final List<Order> legs;
        private int next;

        LegIdListener(List<Order> legs) {
            this.legs = legs;
        }

        @Override
        public synchronized void onOrderId(String orderId) {
            if (next >= legs.size()) {
                return;
            }
            Order leg = legs.get(next++);
            try {
                leg.setOrderId(Long.parseLong(orderId.trim()));
            } catch (RuntimeException e) {
                StringUtils.log("Cross leg " + next + " got an order id that is no number: " + orderId);
            }
        }
    }
}
