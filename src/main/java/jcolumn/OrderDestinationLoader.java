package jcolumn;

import feature.destination.Destination;
import feature.destination.DestinationLoader;

import jclient.Order;

import jtable.basic.CellContext;

import veldaren.table.ItemSink;

/**
 * Once the destination of an order's cell had to be loaded, reloads the cell's destination
 * choices so the editor shows what was loaded.
 */
class OrderDestinationLoader implements DestinationLoader {
    private final OrderDestColumn column;
    private final CellContext context;
    private final ItemSink sink;
    private final Order order;

    OrderDestinationLoader(OrderDestColumn column, CellContext context, ItemSink sink, Order order) {
        this.column = column;
        this.context = context;
        this.sink = sink;
        this.order = order;
    }

    @Override
    public void onLoaded(Destination destination) {
        OrderDestColumn.requestReload(column, context, sink, order);
    }
}
