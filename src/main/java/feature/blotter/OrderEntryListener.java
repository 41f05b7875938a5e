/*
 * Wraps an order dialog callback and forwards component changes and actions to it unchanged.
 * Submit is always allowed. Acceptance is the callback's own answer, plus an order validation with
 * no OCO scope outside simulated mode.
 */
package feature.blotter;

import java.awt.Component;

import jclient.Order;

import trader.order.OrderDialogCallback;
import trader.order.OrderDialogListener;
import trader.order.entry.OrderDialog$Action;

public class OrderEntryListener extends OrderDialogListener implements trader.order.OrderEntryHandler {

	private final OrderDialogCallback delegate;

	public OrderEntryListener(OrderDialogCallback aDelegate) {
		delegate = aDelegate;
	}

	@Override
	public boolean acceptAction(OrderDialog$Action action, Order order) {
		boolean trading = BlotterManager.isSimulated();
		boolean accepted = delegate.acceptAction(action, order);
		if (!trading && accepted && action == OrderDialog$Action.ACCEPT) {
			accepted = BlotterContext.getInstance().getOrderServices().getValidator().validate(order, jclient.order.OcoScope.NONE);
		}
		return accepted;
	}

	@Override
	public void onComponentChange(Order order, Component aSelectedComponent) {
		delegate.onComponentChange(order, aSelectedComponent);
	}

	@Override
	public void onAction(Order order, OrderDialog$Action action) {
		delegate.onAction(order, action);
	}

	@Override
	public boolean allowsSubmit() {
		return true;
	}
}
