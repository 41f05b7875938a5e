package jclient.page;

import jclient.Order;

import jutils.Sink;

/** Puts each order of a refresh on the completed orders page, skipping those it shows already. */
public class CompletedRowSink implements Sink<GatewayFrame> {

    private final CompletedOrdersTable table;

    public CompletedRowSink( CompletedOrdersTable table) {
        this.table = table;
    }

    @Override
    public void accept( GatewayFrame frame) {
        for ( Order order : frame.getOrders()) {
            if ( table.acceptsOrder( order) && !table.containsOrder( order)) {
                table.insertOrder( order);
            }
        }
    }
}
