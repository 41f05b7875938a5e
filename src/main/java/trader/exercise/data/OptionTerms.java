package trader.exercise.data;

/**
 * What identifies an option to exercise when it is given by its terms rather than its conid: the
 * exchange, and either the trading class or the symbol, a fragment of the long name, the strike,
 * the multiplier and the right. A contract matches it through {@link ExerciseContract#matches}.
 */
public class OptionTerms {

	private final String exchange;
	private final String tradingClass;
	private final String symbol;
	private final String nameFragment;
	private final double strike;
	private final double multiplier;
	private final char right;

	/**
	 * @param tradingClass the trading class; null or empty to match by symbol and terms instead
	 * @param nameFragment text the contract's long name must contain, e.g. its expiry
	 */
	public OptionTerms(String exchange, String tradingClass, String symbol, String nameFragment,
			double strike, double multiplier, char right) {
		this.exchange = exchange;
		this.tradingClass = tradingClass;
		this.symbol = symbol;
		this.nameFragment = nameFragment == null ? "" : nameFragment;
		this.strike = strike;
		this.multiplier = multiplier;
		this.right = right;
	}

	public String getExchange() {
		return exchange;
	}

	/** True when the trading class alone identifies the option. */
	public boolean useTradingClass() {
		return tradingClass != null && !tradingClass.isEmpty();
	}

	public String getTradingClass() {
		return tradingClass;
	}

	public String getSymbol() {
		return symbol;
	}

	public String getNameFragment() {
		return nameFragment;
	}

	public double getStrike() {
		return strike;
	}

	public double getMultiplier() {
		return multiplier;
	}

	/** 'C' for a call, 'P' for a put. */
	public char getRight() {
		return right;
	}

	@Override
	public String toString() {
		return useTradingClass() ? exchange + " " + tradingClass
				: exchange + " " + symbol + " " + nameFragment + " " + strike + " " + right + " x" + multiplier;
	}
}
