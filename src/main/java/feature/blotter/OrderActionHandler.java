/*
 * Handles order-dialog actions for an order-entry panel. Outside simulated mode any action other
 * than CANCEL first stores the order with its contract, and TRANSMIT then sends it. In simulated
 * mode the action that triggers transmission is CANCEL.
 */
package feature.blotter;

import jclient.Order;

import trader.order.OrderDialogListener;
import trader.order.entry.OrderDialog$Action;

class OrderActionHandler extends OrderDialogListener {

	final OrderEntryPanel owner;

	OrderActionHandler(OrderEntryPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onAction(Order order, OrderDialog$Action action) {
		boolean trading = BlotterManager.isSimulated();
		OrderDialog$Action transmitAction = OrderDialog$Action.CANCEL;
		if (!trading) {
			if (action != OrderDialog$Action.CANCEL) {
				BlotterOrders.getInstance().getOrderStore().update(order, order.getContract());
			}
			transmitAction = OrderDialog$Action.TRANSMIT;
		}
		if (action == transmitAction) {
			BlotterOrders.getInstance().getTransmitter().transmit(order);
		}
	}

	@Override
	public boolean acceptAction(OrderDialog$Action action, Order order) {
		return action != OrderDialog$Action.ACCEPT;
	}
}
