/*
 * Turns order events into refreshes of the basket table model through refreshFor: an added order
 * always, a status update only when it changed, and an order change only when it is not part of a
 * reload.
 */
package tordenex;

import jclient.Order;
import jclient.OrderListener;

import jutils.StringUtils;

/** Rebuilds the basket summaries when a basket order is added or changes. */
class BasketModelListener implements OrderListener {
    final BasketTableModel model;

    BasketModelListener(BasketTableModel model) {
        this.model = model;
    }

    @Override
    public void orderAdded(Order order, boolean fromServer) {
        refreshFor(order);
    }

    @Override
    public void onOrderStatus(Order order, boolean changed) {
        if (changed) {
            refreshFor(order);
        }
    }

    @Override
    public void orderChanged(Order order, boolean reloading) {
        if (!reloading) {
            refreshFor(order);
        }
    }

    private void refreshFor(Order order) {
        // A null order or one without a basket id is skipped, so only basket orders hand a refresh
        // of the model to StringUtils.invokeLater.
        if (order != null && order.getBasketId() != null) {
            StringUtils.invokeLater(() -> BasketTableModel.refresh(model));
        }
    }
}
