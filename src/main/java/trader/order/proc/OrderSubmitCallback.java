/*
 * Ticket action callback for one pending order. Submission is refused for attached orders. On
 * success the order is sent through the adapter with the captured id, view, context and listener.
 * Error and abort both abort the order in the adapter: error passes a message naming the contract,
 * and abort passes null.
 */
package trader.order.proc;

import feature.blotter.TicketActionCallback;

import jclient.BlotterComponent;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderCreator;

import trader.common.tag.Tags;
import trader.order.OrderOptions;

class OrderSubmitCallback implements TicketActionCallback {
	final OrderCreator creator;
	final int orderId;
	final Contract2 orderView;
	final BlotterComponent context;
	final Order order;
	final boolean transmit;
	final OrderOptions resultListener;
	
	OrderSubmitCallback(OrderAdapter orderAdapter, OrderCreator oc, int orderId, Contract2 contract2, BlotterComponent blotterComponent, Order order, boolean transmit, OrderOptions orderOptions) {
		this.processor = orderAdapter;
		this.creator = oc;
		this.orderId = orderId;
		this.orderView = contract2;
		this.context = blotterComponent;
		this.order = order;
		this.transmit = transmit;
		this.resultListener = orderOptions;
	}

	@Override
	public boolean canSubmit() {
		return !creator.isAttached();
	}
	
	final OrderAdapter processor;

	@Override
	public void onSuccess() {
		OrderAdapter.sendOrder(processor, orderId, orderView, creator, context, order, transmit, resultListener);
	}

	@Override
	public void onError() {
		// The message is formatted when the error arrives, from the contract's description at that
		// moment.
		OrderAdapter.abortOrder(processor, orderId, creator, order, 
				Tags.ORDER_ERROR.format(new String[]{order.getContract().describe(true)})
			);
	}

	@Override
	public void onAbort() {
		OrderAdapter.abortOrder(processor, orderId, creator, order, null);
	}	
}
