package trader.extendedentry.attached;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import jclient.Order;

/**
 * The order an extended order entry works on: the entry sets it as the user starts or changes an
 * order, and its listeners are told each time.
 */
public class eventDescriptionFieldKey {
    private volatile Order order;
    private final List<Consumer<Order>> listeners = new CopyOnWriteArrayList<>();

    /** The order entered now; null before one is set. */
    public Order getOrder() {
        return order;
    }

    /** Makes the order the one entered and tells the listeners. */
    public void setOrder(Order order) {
        this.order = order;
        for (Consumer<Order> listener : listeners) {
            listener.accept(order);
        }
    }

    public void addListener(Consumer<Order> listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Consumer<Order> listener) {
        listeners.remove(listener);
    }
}
