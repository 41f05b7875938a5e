package feature.spreadbuilder;

import javax.swing.SwingUtilities;

import jclient.Order;

/**
 * Callback of an order a builder placed: once the placement is done, it hands the order to the
 * builder's tracker on the event thread.
 */
class PlacedOrderCallback implements Runnable {

    final LegQuantityOrderTask orderTask;

    final Order order;

    PlacedOrderCallback(LegQuantityOrderTask orderTask, Order order) {
        this.orderTask = orderTask;
        this.order = order;
    }

    @Override
    public void run() {
        SwingUtilities.invokeLater(new OrderStateUpdateTask(this));
    }
}
