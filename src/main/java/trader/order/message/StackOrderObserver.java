/*
 * Watches tracked orders. When an order that was added without a destination now has one, it takes
 * the order out of the stack's destination set and schedules a RemoveOrderTask with a delay of
 * 100. Each update while active also fires ORDER_ATTRIBUTES so listeners can recheck attributes.
 */
package trader.order.message;

import java.util.Observable;
import java.util.Observer;

import jclient.Order;

import feature.destination.DestinationUtil;

import twslaunch.jutils.thread.DelayedTask;

class StackOrderObserver implements Observer
{
	final ConflictStack stack;
	
	StackOrderObserver (ConflictStack stack) {
		this.stack = stack;
	}
	
	@Override
	public void update(Observable observable, Object param) {
		if (ConflictStack.isActive()) {
			if (param instanceof Order) {
				Order order = (Order) param;
				if (ConflictStack.isActive()) {
					if (DestinationUtil.hasDestination(order)) {
						// remove returns true only the first time, so the task is scheduled once
						// per order even if several updates arrive.
						if (ConflictStack.getDestinationOrders(this.stack).remove(order)) {
							DelayedTask.schedule (100, new RemoveOrderTask (this, order));
						}
					}
				}
			}
			this.stack.fireEvent(PresetsConflictStackEvent.Type.ORDER_ATTRIBUTES);
		}
	}		
}
