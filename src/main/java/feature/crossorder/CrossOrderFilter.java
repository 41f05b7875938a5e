/*
 * Matches an order against the id expected for a cross order. An order with an empty id never
 * matches. When OrderPair's flags array is present the id must equal the expected one; without it
 * any non-empty id passes.
 */
package feature.crossorder;

import jclient.OrderMatcher;
import jclient.Order;

import jutils.StringUtils;

class CrossOrderFilter implements OrderMatcher {
	final CrossOrderService crossOrderService;
	final String expectedOrderId;
	
	CrossOrderFilter(CrossOrderService crossOrderService, String expectedOrderId) {
		this.crossOrderService = crossOrderService;
		this.expectedOrderId = expectedOrderId;
	}
	
	@Override
	public boolean comply(Order target) {
		StringUtils[] flags = OrderPair.getFlags();
		final String orderId = target.getAttributes().getOrderId();
		boolean matches = StringUtils.isNotEmpty(orderId);
		if(flags != null) {
			if(!matches) {
				return false;
			}
			matches = StringUtils.isEqual(orderId, expectedOrderId);
		}
		return matches;
	}
}
