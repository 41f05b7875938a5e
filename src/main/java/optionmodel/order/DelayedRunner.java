/*
 * Captures a controller, an order and a flag so that OptionOrderController.processOrder can be
 * handed off as a Runnable and run with them later.
 */
package optionmodel.order;

import jclient.Order;

class DelayedRunner implements Runnable {
	final Order order;
	final boolean flag;
	final OptionOrderController owner;
	
	DelayedRunner(OptionOrderController oo, Order order, boolean b) {
		this.owner = oo;
		this.order = order;
		this.flag = b;
	}

	@Override
	public void run() {
		OptionOrderController.processOrder(owner, order, flag);
	}
}
