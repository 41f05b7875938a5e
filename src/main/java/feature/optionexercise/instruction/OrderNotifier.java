/*
 * Relays order events to the observers that ContractOrderSource keeps for the notifier's source,
 * choosing them by the order's contract id, and signals observers when orders are reset. With
 * OptionExerciseInstruction flags set, an added or changed order reaches every observer of its
 * contract only if it is active and its contract not excluded. Without flags, only inactive orders
 * pass, and only the first observer is notified, for events and resets alike.
 */
package feature.optionexercise.instruction;

import java.util.Iterator;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.Contract2;
import jclient.OrderListener;
import jclient.Order;

import jutils.StringUtils;

class OrderNotifier implements OrderListener {
    final ContractOrderSource orderCollectionEntry;
    
    OrderNotifier(ContractOrderSource orderCollectionEntry) {
        this.orderCollectionEntry = orderCollectionEntry;
     }

    @Override
    public void orderAdded(Order order) {
        forwardEvent(order);
    }

    @Override
    public void orderChanged(Order order, boolean reloading) {
        forwardEvent(order);
    }
    
    private void forwardEvent(Order order) {
        StringUtils[] flags = OptionExerciseInstruction.getFlags();
        boolean skip = order.getOrderState().isActive();
        if (flags != null) {
            if (!skip) return;
            skip = Contract2.isExcluded(order.getContract());
        }
        if (skip) return;
        // With flags set, a contract that has no observer list is ignored.
        CopyOnWriteArrayList<Observer> observers = ContractOrderSource.getObserversByContract(orderCollectionEntry).get(order.getContract().getContractId());
        if (flags != null) {
            if (observers == null) return;
        }
        for (Observer observer : observers) {
            observer.update(null, order);
            if (flags == null) break;
        }
    }
    
    @Override
    public void ordersReset() {
        StringUtils[] flags = OptionExerciseInstruction.getFlags();
        Iterator<Observer> it = ContractOrderSource.getObservers(orderCollectionEntry).keySet().iterator();
        while (it.hasNext()) {
            Observer o = it.next();
            // Observers get ExerciseOrderSource.app rather than an Order to signal the reset.
            o.update(null, ExerciseOrderSource.app);
            if (flags == null) break;
        }
    }
}
