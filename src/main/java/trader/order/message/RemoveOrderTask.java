package trader.order.message;

import jclient.Order;

/**
 * Takes an order that has got a destination off the observer's conflict stack, with its
 * messages; scheduled shortly after the change so the current update finishes first.
 */
class RemoveOrderTask implements Runnable
{
	final StackOrderObserver observer;
	final Order order;

	RemoveOrderTask(StackOrderObserver observer, Order order) {
		this.observer = observer;
		this.order = order;
	}

	@Override
	public void run() {
		observer.stack.removeOrder(order);
	}
}
