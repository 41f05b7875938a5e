package jcolumn;

import feature.destination.DestinationCallback;
import feature.destination.Destination2;

import jclient.Order;

import jtable.basic.CellContext;

import twslaunch.trader.common.Destroyable;

import veldaren.table.ItemSink;

/**
 * Takes the routing answer for the order of an edited destination cell: while routing is
 * available, the cell's destination choices are reloaded so the editor shows the answer. Once the
 * column's selector releases it, it asks for no more answers.
 */
class OrderDestinationCallback extends DestinationCallback implements Destroyable {

    private final OrderDestColumn column;
    private final CellContext context;
    private final ItemSink sink;
    private final Order order;
    private volatile boolean destroyed;

    OrderDestinationCallback(OrderDestColumn column, CellContext context, ItemSink sink, Order order) {
        this.column = column;
        this.context = context;
        this.sink = sink;
        this.order = order;
    }

    @Override
    public boolean needsResult() {
        return !destroyed;
    }

    @Override
    public void onResult(Destination2 answer) {
        // Routing known to be unavailable leaves the choices as they are.
        if (answer != null && !Boolean.FALSE.equals(answer.getAvailable())) {
            OrderDestColumn.requestReload(column, context, sink, order);
        }
    }

    @Override
    public void destroy() {
        destroyed = true;
    }
}
