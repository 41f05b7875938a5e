/*
 * Watches one queued order; with a null tag, once the order's state is done, it removes the item
 * from the dialog and resubscribes itself.
 */
package feature.massdialog;

import java.util.Observable;
import java.util.Observer;

import jclient.Order;

class OrderObserver implements Observer {
	final MassDialog dialog;
	final FinancialValue item;

	OrderObserver(MassDialog dialog, FinancialValue item) {
		this.dialog = dialog;
		this.item = item;
	}

	@Override
	public void update(Observable o, Object arg) {
		String imPoetic = MassDialog.getTag();
		Order currentOrder = item.getOrder();
		if (imPoetic == null) {
			// Updates for orders not yet done return early, without removing or resubscribing.
			if (!currentOrder.getState().isDone()) {
				return;
			}
			MassDialog.removeItem(dialog, item);
			currentOrder = item.getOrder();
		}
		currentOrder.resubscribe(this);
	}
}
