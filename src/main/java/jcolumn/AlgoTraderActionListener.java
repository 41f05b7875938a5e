package jcolumn;

import feature.algotrader.AlgoCommand;

import jclient.Order;

class AlgoTraderActionListener implements AlgoCommand {
	
	final SaveOrderColumn column;
	
	final Order order;
	
	AlgoTraderActionListener(SaveOrderColumn column, Order order) {
		
		this.column = column;
		
		this.order = order;
		
	}
	
	/**
	 * Delegates to the order's own save handler.
	 */
	@Override
	public void execute() {
		
		this.order.getSaveHandler().save();
		
	}
}
