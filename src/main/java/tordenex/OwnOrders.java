package tordenex;

import jclient.Order;

/** Which orders the session may write to a basket: its own, not those other users routed to it. */
final class OwnOrders {

	private OwnOrders() {
	}

	static boolean comply(Order order) {
		if (order == null) {
			return false;
		}
		return !order.hasFlag(Order.Flag.RECEIVED) && !order.hasFlag(Order.Flag.FROM_CLIENT)
				&& !order.hasFlag(Order.Flag.EXTERNAL);
	}
}
