/*
 * Passes each order callback on to a fixed list of order sources and keeps its own list of the
 * orders it was told were created. Both onOrderCreated variants record the order before passing
 * the call on; orderCompleted and handle only pass it on. getOrders reads the recorded list until
 * clear empties it.
 */
package talrenex.history;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.Order;

import trader.order.OrderNotice;
import trader.order.OrderOptions;
import trader.order.OrderResult;
import trader.order.OrderSink;

/**
 * The order history of a view made of several order sources (its tickets and its orders): each
 * order created through it is told to every source in turn and recorded.
 */
public class CombinedOrderHistory implements OrderHistory, OrderOptions {
    private final List<OrderOptions> sources;
    private final List<Order> orders = new CopyOnWriteArrayList<>();

    public CombinedOrderHistory(OrderOptions... sources) {
        // Null sources are dropped here, so the loops below need no null check, and the list
        // cannot change after construction.
        List<OrderOptions> list = new ArrayList<>();
        for (OrderOptions source : sources) {
            if (source != null) {
                list.add(source);
            }
        }
        this.sources = Collections.unmodifiableList(list);
    }

    @Override
    public List<Order> getOrders() {
        // A read-only view over the live list, not a copy, so it also shows orders added later.
        return Collections.unmodifiableList(orders);
    }

    @Override
    public void clear() {
        // Empties only the recorded orders; the sources are not told.
        orders.clear();
    }

    /** The order is recorded and told to the sources as created. */
    @Override
    public void onOrderCreated(Order order, OrderSink sink) {
        // A null order or one already recorded is not added again, but the call still reaches
        // every source.
        if (order != null && !orders.contains(order)) {
            orders.add(order);
        }
        for (OrderOptions source : sources) {
            source.onOrderCreated(order, sink);
        }
    }

    @Override
    public void onOrderCreated(Order order, OrderResult result) {
        if (order != null && !orders.contains(order)) {
            orders.add(order);
        }
        for (OrderOptions source : sources) {
            source.onOrderCreated(order, result);
        }
    }

    @Override
    public void orderCompleted(Order order, OrderResult result) {
        for (OrderOptions source : sources) {
            source.orderCompleted(order, result);
        }
    }

    @Override
    public void handle(Order order, OrderNotice notice) {
        for (OrderOptions source : sources) {
            source.handle(order, notice);
        }
    }

    @Override
    public String toString() {
        return "CombinedOrderHistory" + Arrays.toString(sources.toArray()) + " orders=" + orders.size();
    }
}
