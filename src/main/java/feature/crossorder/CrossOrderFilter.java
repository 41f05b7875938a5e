package feature.crossorder;

import jclient.OrderMatcher;
import jclient.Order;

import jutils.StringUtils;

class CrossOrderFilter implements OrderMatcher {
	final Owner owner;
	final String expectedOrderId;
	
	CrossOrderFilter(Owner owner, String expectedOrderId) {
		this.owner = owner;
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
