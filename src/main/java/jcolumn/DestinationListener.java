/*
 * Listener that, whenever the destination changes, asks OrderDestColumn to reload the cell for the
 * column, cell context, item sink and order captured at construction.
 */
package jcolumn;

import feature.destination.DestinationUtil;

import jclient.Order;

import jtable.basic.CellContext;

import veldaren.table.ItemSink;

class DestinationListener extends feature.destination.DestinationAdapter {
	final CellContext table;
	final ItemSink tableContext;
	final Order dataSource;
	final OrderDestColumn column;

	DestinationListener(OrderDestColumn column, CellContext table, ItemSink tableContext,
			 Order dataSource) {
		this.column = column;
		this.table = table;
		this.tableContext = tableContext;
		this.dataSource = dataSource;
	}
	@Override
	public void destinationChanged(DestinationUtil util) {
		// The DestinationUtil argument is not consulted; only the captured fields drive the
		// reload.
		OrderDestColumn.requestReload(column,table, tableContext, dataSource);
	}
}
