package syvivio;

/**
 * Why an order is attached to its parent: to take profit or stop a loss, or to hedge it (beta,
 * delta, currency) or trade it as a pair.
 */
public enum AttachedOrderStrategy {
	PROFIT_TAKER,
	STOP_LOSS,
	BETA_HEDGE,
	DELTA_HEDGE,
	FX_HEDGE,
	PAIR_TRADE;

	private static final java.util.Map<jclient.Order, AttachedOrderStrategy> BY_ORDER =
			java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

	/** The strategy the order was attached by; null for an order not attached by one. */
	public static AttachedOrderStrategy getStrategy(jclient.Order order) {
		return order == null ? null : BY_ORDER.get(order);
	}

	/** Records the strategy the order was attached by; null forgets it. */
	public static void setStrategy(jclient.Order order, AttachedOrderStrategy strategy) {
		if (order == null) {
			return;
		}
		if (strategy == null) {
			BY_ORDER.remove(order);
		} else {
			BY_ORDER.put(order, strategy);
		}
	}

	/** True for the hedge-style strategies. */
	public boolean isHedge() {
		return this == BETA_HEDGE || this == DELTA_HEDGE || this == FX_HEDGE || this == PAIR_TRADE;
	}
}
