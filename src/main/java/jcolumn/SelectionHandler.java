package jcolumn;

import feature.destination.Destination;
import feature.destination.Destination2;
import feature.destination.DestinationCallback;
import feature.destination.DestinationUtil;

import jclient.Order;
import jclient.OrderRow;

/**
 * Takes the answer to a destination change made in an OrderDestColumn cell: the order's exchange
 * is brought in line with the destination now chosen for its account, and the row is shown anew.
 */
class SelectionHandler extends DestinationCallback {

    private final OrderDestColumn column;
    private final OrderRow row;

    SelectionHandler(OrderDestColumn column, OrderRow row) {
        this.column = column;
        this.row = row;
    }

    @Override
    public boolean needsResult() {
        return row != null && row.getOrder() != null;
    }

    @Override
    public void onResult(Destination2 answer) {
        Order order = row.getOrder();
        Destination chosen = answer == null ? null : answer.find(order.getAccount());
        if (chosen != null) {
            DestinationUtil.update(order);
        }
        row.fireChanged();
    }
}
