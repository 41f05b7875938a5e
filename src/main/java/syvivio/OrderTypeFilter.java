/*
 * When secondaryGuard returns zero, rejects both FILTER_EXCLUDED and FILTER_EXCLUDED_ALT;
 * otherwise it rejects only FILTER_EXCLUDED and accepts every other order type.
 */
package syvivio;

final class OrderTypeFilter implements OrderTypePredicate {
	@Override
	public boolean accepts(OrderType orderType) {
		int guard = OrderType.secondaryGuard();
		OrderType excluded = OrderType.FILTER_EXCLUDED;
		if (guard == 0) {
			if (orderType == excluded) return false;
			excluded = OrderType.FILTER_EXCLUDED_ALT;
		}
		return orderType != excluded;
	}
}
