/*
 * Checks a submission and reports the result to a TicketActionCallback. In live mode an order that
 * is not DIRECT must pass the owner's destination check for the given destination and orders; if
 * it fails, only onAbort is called.
 */
package feature.blotter;

import feature.destination.Destination2;

import java.util.List;

import jclient.Order;

import trader.order.OrderKind;

class OrderSubmitTask implements Runnable {
    final Order order;
    final Destination2 destination;
    final List orders;
    final TicketActionCallback callback;
    final BlotterManager owner;

    OrderSubmitTask(BlotterManager owner, Order order, Destination2 destination, List orders, TicketActionCallback callback) {
        this.owner = owner;
        this.order = order;
        this.destination = destination;
        this.orders = orders;
        this.callback = callback;
    }

    @Override
    public void run() {
        boolean bv = BlotterManager.isLiveMode();
        if(bv){
            if (this.order.kind() != OrderKind.DIRECT && !owner.checkDestination(order, this.destination, this.orders)) {
                callback.onAbort();
                return;
            }
        }

        callback.onSuccess();
        // In live mode the task ends once onSuccess has run.
        if(bv){
            return;
        }

        callback.onAbort();
        return;


    }
}
