/*
 * Passes an order result on to the adapter's handleResult, together with the order id, creator,
 * transmit flag and downstream listener captured at construction. The OrderSink argument is not
 * passed on.
 */
package trader.order.proc;

import jclient.Order;
import jclient.OrderCreator;

import trader.order.OrderOptions;
import trader.order.OrderSink;

class OrderResultForwarder implements OrderOptions {
	final int orderId;
	final OrderCreator creator;
	final boolean transmit;
	final OrderOptions resultListener;
	
	OrderResultForwarder(OrderAdapter orderAdapter, int orderId, OrderCreator oc, boolean transmit, OrderOptions orderOptions) {
		this.processor = orderAdapter;
		this.orderId = orderId;
		this.creator = oc;
		this.transmit = transmit;
		this.resultListener = orderOptions;
	}
	
	final OrderAdapter processor;

	@Override
	public void onResult(Order order, OrderSink orderSink) {
		OrderAdapter.handleResult(processor, orderId, creator, order, transmit, resultListener);
	}
}
