package feature.exitstrategy.order;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.Order;

/**
 * The orders of an exit strategy: the entry order and the exit orders attached to it. Rows of the
 * model always show a size, as the strategy sizes every exit from the entry.
 */
public class ExitStrategyModel {

    private final Order entryOrder;
    private final List<Order> exitOrders = new CopyOnWriteArrayList<>();

    public ExitStrategyModel(Order entryOrder) {
        this.entryOrder = entryOrder;
    }

    public Order getEntryOrder() {
        return entryOrder;
    }

    /** Attaches the exit order to the entry order. */
    public void addExitOrder(Order exit) {
        exit.setParent(entryOrder);
        exitOrders.add(exit);
    }

    public void removeExitOrder(Order exit) {
        if (exitOrders.remove(exit)) {
            exit.setParent(null);
        }
    }

    public List<Order> getExitOrders() {
        return exitOrders;
    }
}
