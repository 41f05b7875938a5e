package cybezo.tickbytick;

/**
 * Kinds of tick-by-tick data a session can subscribe to.
 */
public enum TickByTickType {
	/** No tick-by-tick data. */
	NONE,
	/** Trades reported to the tape. */
	LAST,
	/** All trades, including those not reported to the tape. */
	ALL_LAST,
	/** Bid and ask changes. */
	BID_ASK,
	/** Midpoint changes. */
	MID_POINT
}
