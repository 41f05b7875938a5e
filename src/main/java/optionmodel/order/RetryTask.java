/*
 * Scheduled task that resubmits one order through OptionOrderController.resubmitOrder with true;
 * getDelay reports 1000.
 */
package optionmodel.order;

import jclient.Order;

import twslaunch.jutils.thread.ScheduledTask;

class RetryTask implements ScheduledTask {
	final Order order;
	final OptionOrderController owner;
	
	RetryTask(OptionOrderController oc, Order o) {
		this.owner = oc;
		this.order = o;
	}

	@Override
	public void run() {
		// Only while ContractInfo.flag() is non-null is an order that is already done skipped.
		if (ContractInfo.flag() != null) {
			if (owner.isOrderDone(order)) {
				return;
			}
		}
		OptionOrderController.resubmitOrder(owner, order, true);		
	}

	public int getDelay() {
		return 1000;
	}
}
