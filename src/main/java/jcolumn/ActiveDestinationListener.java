package jcolumn;

import feature.destination.DestinationUtil;

import jclient.Order;

import jtable.basic.CellContext;

import twslaunch.trader.common.Destroyable;

import veldaren.table.ItemSink;

/**
 * The listener an edited destination cell keeps while active destinations are on: it refreshes
 * the cell whenever the destinations change, and unregisters itself from the destination registry
 * when the column's selector releases it.
 */
class ActiveDestinationListener extends DestinationListener implements Destroyable {

    ActiveDestinationListener(OrderDestColumn column, CellContext context, ItemSink sink, Order order) {
        super(column, context, sink, order);
    }

    @Override
    public void destroy() {
        DestinationUtil.getInstance().removeListener(this);
    }
}
