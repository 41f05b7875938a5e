/*
 * When the parent order completes, it resolves the attributes captured at creation through the
 * owner and applies them to the order. It then refreshes the order in the option model cache.
 */
package optionmodel.order;

import norrivio.Attributes;

import jclient.Order;

import trader.order.OrderOptions;
import trader.order.OrderResult;

class OrderCompletionListener implements OrderOptions {

	final UnderlyingUpdater owner;
	final Order order;
	final Attributes attributes;
	
	OrderCompletionListener(UnderlyingUpdater owner, Order order, Attributes attributes) {
		this.owner = owner;
		this.order = order;
		this.attributes = attributes;
	}
	
	@Override
	public void orderCompleted(Order parentOrder, OrderResult completed) {
		UnderlyingUpdater.applyAttributes(owner, order, UnderlyingUpdater.resolveAttributes(owner, attributes));
		// The refresh runs after the attributes are applied, so the cache sees the updated order.
		UnderlyingUpdater.optionModelCache().refresh(order);
	}
}
