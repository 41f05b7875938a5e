package jalrorio.machingOrder;

import jclient.Order;

import talrenex.ComboLegEntry;

import jutils.StringUtils;

/**
 * Runs after a bust shrank a leg order: the leg order's observers and the views of the matching
 * orders see its new size.
 */
class BustCallback implements Runnable {
	final ComboMatchingOrders owner;
	final ComboLegEntry segment;

	BustCallback(ComboMatchingOrders owner, ComboLegEntry segment) {
		this.owner = owner;
		this.segment = segment;
	}

	@Override
	public void run() {
		Order order = segment.getOrder();
		if (order != null) {
			order.fireChanged();
			StringUtils.log("matching leg order " + order.getOrderId() + " resized to " + order.getQuantity()
					+ " after bust on " + segment.getKey());
		}
		owner.refreshListeners();
	}
}
