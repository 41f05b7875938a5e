/*
 * Saves an order through its save handler, either when run as an algo command or when an AWT
 * action event fires; the action handler only delegates to execute, so both paths behave alike.
 */
package jcolumn;

import feature.algotrader.AlgoCommand;

import jclient.Order;

class AlgoTraderActionListener implements AlgoCommand, java.awt.event.ActionListener {
	
	final SaveOrderColumn column;
	
	final Order order;
	
	AlgoTraderActionListener(SaveOrderColumn column, Order order) {
		
		this.column = column;
		
		this.order = order;
		
	}
	
	@Override
	public void execute() {
		
		this.order.getSaveHandler().save();
		
	}

	/** The scheduled save of the algo state runs the command. */
	@Override
	public void actionPerformed(java.awt.event.ActionEvent event) {
		execute();
	}
}
