package jclient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

/**
 * Keeps orders in step with their contracts: update gives the order the contract and tells the
 * registered listeners, so open windows show the order again.
 */
public class OrderMonitor {
    private final List<BiConsumer<Order, Contract2>> listeners = new CopyOnWriteArrayList<>();

    public void addListener(BiConsumer<Order, Contract2> listener) {
        if (listener != null) listeners.add(listener);
    }

    public void removeListener(BiConsumer<Order, Contract2> listener) {
        listeners.remove(listener);
    }

    /** Sets the contract on the order when it differs, then tells the listeners. */
    public void update(Order order, Contract2 contract) {
        if (Order.isNull(order)) return;
        if (contract != null && order.getContract() != contract) order.setContract(contract);
        for (BiConsumer<Order, Contract2> listener : listeners) listener.accept(order, contract);
    }
}
