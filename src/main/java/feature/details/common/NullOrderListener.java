package feature.details.common;

import syvivio.OrderTypeSet;

import optionmodel.order.OrderListener;

/**
 * Ignores every callback; a() always reports Integer.MAX_VALUE.
 */
final class NullOrderListener implements OrderListener {
	@Override
	public int a() {
		return Integer.MAX_VALUE;
	}

	@Override
	public void a(OrderTypeSet orderTypes) {
	}

	@Override
	public void a(String orderToBe) {
	}
}
