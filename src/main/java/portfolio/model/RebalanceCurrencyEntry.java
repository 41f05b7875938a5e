/*
 * Holds one currency balance in a rebalance, along with that amount converted to base currency
 * through the shared calculator and its percent of a total. Double.MAX_VALUE marks an unknown
 * converted amount or percent. RebalanceEntries adds the converted amounts into its total and then
 * calls updatePercent with that total.
 */
package portfolio.model;

public final class RebalanceCurrencyEntry {

	private final String currency;
	private final double amount;
	private double amountInBase;
	private double percent;


	private final String getCurrency() {
		return this.currency;
	}

	private final double getAmountInBase() {
		return this.amountInBase;
	}

	public final double getPercent() {
		return this.percent;
	}

	private RebalanceCurrencyEntry(final String currency, final double amount) {
		this.amountInBase = Double.MAX_VALUE;
		this.percent = Double.MAX_VALUE;
		this.currency = currency;
		this.amount = amount;
		// Conversion runs in the constructor, so the converted amount is set before any total is
		// built; calling computeAmountInBase again refreshes it.
		this.computeAmountInBase();
	}

	public void computeAmountInBase() {
		this.amountInBase = ModelInstance.getCalculatorShared().convertToBase(this.amount, this.currency);
	}

	public void updatePercent(final double eqClSoHard) {
		// For example, 500 in base against a total of 2000 gives 25.0; an unknown amount or total
		// gives MAX_VALUE.
		this.percent = ((this.amountInBase == Double.MAX_VALUE || eqClSoHard == Double.MAX_VALUE) ? Double.MAX_VALUE : (100.0 * this.amountInBase / eqClSoHard));
	}

	@Override
	public String toString() {
		return String.format("RebalanceCurrencyEntry: currency=%s amount=%.2f amountInBase=%.2f perc=%.2f", this.currency, this.amount, this.amountInBase, this.percent);
	}

	RebalanceCurrencyEntry(final String currency, final double amount, final AccountSpecDelegate accountSpecDelegate) {
		this(currency, amount);
	}

	static String currencyOf(final RebalanceCurrencyEntry entry) {
		return entry.getCurrency();
	}

	static double amountInBaseOf(final RebalanceCurrencyEntry entry) {
		return entry.getAmountInBase();
	}

	static double amountOf(final RebalanceCurrencyEntry entry) {
		return entry.amount;
	}
}
