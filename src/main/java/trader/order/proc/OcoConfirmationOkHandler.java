/*
 * Reacts to an OK or Cancel choice about an OCO-linked order. Cancel does nothing. OK asks for a
 * second confirmation through the dialogs, scoped as a manual independent OCO, and only if that is
 * confirmed does it unlink the creator and transmit the order through the adapter.
 */
package trader.order.proc;

import feature.messages.Messages;

import jclient.BlotterComponent;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderCreator;
import jclient.order.OcoScope;

import trader.order.OrderCompletionListener;
import trader.order.confirm.ConfirmRequest;

class OcoConfirmationOkHandler implements feature.selector.menu.ConfirmListener {
	final Order order;
	final OrderCreator creator;
	final int orderId;
	final Contract2 orderView;
	final BlotterComponent context;
	final boolean manual;
	final OrderCompletionListener listener;
	
	OcoConfirmationOkHandler(OrderAdapter orderAdapter, Order order, OrderCreator oc, int orderId, Contract2 contract2, BlotterComponent blotterComponent, boolean manual, OrderCompletionListener completionListener) {
		this.processor = orderAdapter;
		this.order = order;
		this.creator = oc;
		this.orderId = orderId;
		this.orderView = contract2;
		this.context = blotterComponent;
		this.manual = manual;
		this.listener = completionListener;
	}

	@Override
	public void onCancel() {}
	
	final OrderAdapter processor;

	@Override
	public void onOK() {
		if(Messages.DIALOGS.confirm(new ConfirmRequest(order, OcoScope.MANUAL_OCO_INDEPENDENT))) {
			// Unlinking comes before transmitOrder, so the order goes out without its OCO link; if
			// the second confirmation is refused, the creator is left linked.
			creator.setOcoLinked(false);
			OrderAdapter.transmitOrder(processor, orderId, orderView, creator, context,
					order, manual,
					listener);
		}
	}
}
