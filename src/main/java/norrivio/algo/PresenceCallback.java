package norrivio.algo;

import jclient.Order;

/**
 * Told when an order's algo definitions have been loaded; resets the choices of the order's
 * attributes that no longer pass their rules.
 */
public class PresenceCallback {
	private final Order order;

	public PresenceCallback(Order order) {
		this.order = order;
	}

	public Order getOrder() {
		return order;
	}

	/** The definitions for the order are present: its stale selections are pruned. */
	public void loaded() {
		if (order != null)
			AttributeEvaluator.prune(order);
	}
}
