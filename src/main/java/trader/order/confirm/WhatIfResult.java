package trader.order.confirm;

/** How the server answered an order preview. */
public enum WhatIfResult {
	OK,
	/** Rejected with details the user can act on; the answer is polled for updates. */
	ADVANCED_REJECT,
	/** Accepted, but funds are held until it settles. */
	FUNDS_ON_HOLD
}
