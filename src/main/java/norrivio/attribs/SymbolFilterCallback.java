/*
 * Turns an order-types answer into an array for a SymbolArrayCallback and puts DEFAULT at the
 * front when it is missing. A null set returns early, so the wrapped callback is not called in
 * that case.
 */
package norrivio.attribs;

import jclient.Order;

import syvivio.OrderType;
import syvivio.OrderTypeSet;

import optionmodel.order.OrderTypesListener;

class SymbolFilterCallback implements OrderTypesListener {
    final SymbolArrayCallback callback;
    final Order order;
    final DeltaNeutralOrderType orderType;

    SymbolFilterCallback(DeltaNeutralOrderType orderType, SymbolArrayCallback callback, Order order) {
        this.orderType = orderType;
        this.callback = callback;
        this.order = order;
    }

    @Override
    public void onError(String message) {
    }

    @Override
    public void onOrderTypes(OrderTypeSet generalOrderTypes) {
        if (generalOrderTypes == null) {
            return;
        }
        // If DEFAULT is already present, its position is left as it is.
        if (!generalOrderTypes.contains(OrderType.DEFAULT)) {
            generalOrderTypes.add(0, OrderType.DEFAULT);
        }
        callback.onOrderTypes(generalOrderTypes.toArray(new OrderType[generalOrderTypes.size()]));
    }

    @Override
    public int getConid() {
        // With no order, the listener reports `Integer.MAX_VALUE` as its conid.
        return (order == null) ? Integer.MAX_VALUE : order.getContract().getConid();
    }
}
