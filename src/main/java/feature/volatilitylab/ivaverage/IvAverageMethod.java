package feature.volatilitylab.ivaverage;

/**
 * How one implied volatility is taken from an option's bid and ask volatilities.
 */
public enum IvAverageMethod {
	/** The middle of bid and ask. */
	MIDPOINT,
	/** The bid alone. */
	BID,
	/** The ask alone. */
	ASK,
	/**
	 * The middle of bid and ask, leaning to the bid for near expiries: the bid's weight grows as
	 * the expiry comes closer, within the last month.
	 */
	EXPIRY_WEIGHTED
}
