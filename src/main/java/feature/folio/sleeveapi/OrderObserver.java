/*
 * Watches order updates for a SleeveOrderTransmitter. When the guard is null, an order is accepted
 * only if the transmitter tracks its key and its state reports submitted; when the guard is set,
 * tracking alone is enough. An accepted order goes into the submitted map, the transmitter's
 * listener is removed from it, and the transmitter checks whether all orders are done.
 */
package feature.folio.sleeveapi;

import java.util.Observable;
import java.util.Observer;

import jclient.Order;

import jfix.FixOrderState;

class OrderObserver implements Observer {
    final SleeveOrderTransmitter object;

    private OrderObserver(SleeveOrderTransmitter sleeveOrderTransmitter) {
        object = sleeveOrderTransmitter;
    }

    @Override
    public void update(Observable o, Object arg) {
        // The cast is unchecked, so a non-Order argument throws ClassCastException.
        final Order order = (Order) arg;
        String[] guard = AccessPredicate.current();
        boolean needListen = SleeveOrderTransmitter.getOrdersByKey(object).containsKey(order.getOrderKey());
        if (guard == null) {
            if (!needListen)
                return;
            needListen = order.getState().isSubmitted();
        }
        if (guard == null) {
            if (!needListen)
                return;
            final FixOrderState state = order.getState();
            needListen = state.isSubmitted();
        }
        if (!needListen)
            return;
        SleeveOrderTransmitter.getSubmittedOrders(object).put(order.getOrderKey(), order);
        // Detached before the completion check, so later updates to this order do not reach that
        // listener.
        order.removeListener(SleeveOrderTransmitter.getOrderListener(object));
        SleeveOrderTransmitter.checkIfOrdersDoneOf(object);
    }
}
