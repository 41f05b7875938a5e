package feature.volatilitylab.ivaverage;

import feature.volatilitylab.skew.IvQuote;

/**
 * Turns an option's bid and ask implied volatilities into the one volatility a skew point shows,
 * by the chosen {@link IvAverageMethod}. A quote without the sides the method needs gives
 * Double.MAX_VALUE, the mark of a missing value.
 */
public final class IvAverageCalculator {

	private static final IvAverageCalculator INSTANCE = new IvAverageCalculator();

	/** Days before expiry from which EXPIRY_WEIGHTED starts to lean to the bid. */
	private static final int WEIGHTING_DAYS = 30;

	private IvAverageCalculator() {
	}

	public static IvAverageCalculator getInstance() {
		return INSTANCE;
	}

	/**
	 * The volatility of the quote.
	 *
	 * @param quote the bid and ask volatilities
	 * @param daysToExpiry whole days until the option expires; a negative count (expired) gives
	 *            MAX_VALUE
	 * @param method how bid and ask are combined; null means MIDPOINT
	 */
	public double calculate(IvQuote quote, int daysToExpiry, IvAverageMethod method) {
		if (quote == null || daysToExpiry < 0) {
			return Double.MAX_VALUE;
		}
		IvAverageMethod how = method == null ? IvAverageMethod.MIDPOINT : method;
		switch (how) {
		case BID:
			return quote.getBid();
		case ASK:
			return quote.getAsk();
		case EXPIRY_WEIGHTED:
			if (quote.hasBid() && quote.hasAsk()) {
				double askWeight = 0.5 * Math.min(daysToExpiry, WEIGHTING_DAYS) / WEIGHTING_DAYS;
				return quote.getBid() * (1 - askWeight) + quote.getAsk() * askWeight;
			}
			return quote.getMid();
		default:
			return quote.getMid();
		}
	}
}
