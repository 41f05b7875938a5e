package jclient.scale;

import java.util.Observable;
import java.util.Observer;

import jclient.Order;

/**
 * Forwards the notified order itself, so its fills reach the positions. A null argument is
 * ignored.
 */
class OrderFillObserver implements Observer {
	final ScalePositions owner;

	OrderFillObserver(ScalePositions owner) {
		this.owner = owner;
	}

	@Override
	public void update(Observable observable, Object arg) {
		if (arg instanceof Order) {
			ScalePositions.onUpdate(this.owner, (Order) arg);
		}
	}
}
