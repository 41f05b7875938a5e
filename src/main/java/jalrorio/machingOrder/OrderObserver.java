package jalrorio.machingOrder;

import java.util.Observable;
import java.util.Observer;

import jclient.Order;

/**
 * Watches the leg orders attached to the matching orders of a combo: a cancelled leg order gives
 * up its open quantity, and every change has the views redraw.
 */
class OrderObserver implements Observer {
	final ComboMatchingOrders owner;

	OrderObserver(ComboMatchingOrders owner) {
		this.owner = owner;
	}

	@Override
	public void update(Observable o, Object arg) {
		// Orders pass themselves as the argument.
		if (!(arg instanceof Order)) {
			return;
		}
		Order order = (Order) arg;
		if (order.isCancelled()) {
			order.removeObserver(this);
			owner.cancelMatchingLeg(order);
		}
		owner.refreshListeners();
	}
}
