/*
 * Forwards status notifications to ScalePositions: the order passed as the notification argument
 * is replaced by its parent, which is then reapplied.
 */
package jclient.scale;

import java.util.Observable;
import java.util.Observer;

import jclient.Order;

class OrderUpdateObserver implements Observer {
	final ScalePositions owner;

	OrderUpdateObserver(ScalePositions owner) {
		this.owner = owner;
	}

	@Override
	public void update(Observable observable, Object arg) {
		Order o = (Order) arg;
		o = (o != null) ? o.getParent() : null;

		if (o != null)
			ScalePositions.onUpdate(this.owner, o);
	}
}
