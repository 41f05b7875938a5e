/*
 * Listener with no fields, so every instance behaves alike; the order type set and error text it
 * is given are dropped.
 */
package feature.details.common;

import syvivio.OrderTypeSet;

import optionmodel.order.OrderTypesListener;

/**
 * Ignores every callback; getConid() always reports Integer.MAX_VALUE.
 */
final class NullOrderListener implements OrderTypesListener {
	@Override
	public int getConid() {
		return Integer.MAX_VALUE;
	}

	@Override
	public void onOrderTypes(OrderTypeSet orderTypes) {
	}

	@Override
	public void onError(String orderToBe) {
	}
}
