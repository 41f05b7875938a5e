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

	/** True for the hedge-style strategies. */
	public boolean isHedge() {
		return this == BETA_HEDGE || this == DELTA_HEDGE || this == FX_HEDGE || this == PAIR_TRADE;
	}
}
