/*
 * Holds one contract's line in a rebalance: the held position, a per-unit factor, the derived
 * value in base currency, and that value's percent of a total. Fraction.NULL and Double.MAX_VALUE
 * mark values that are not yet known. RebalanceEntries drives the calculation through the static
 * helpers: computeValueInBaseOf multiplies the position by the factor, and updatePercentOf then
 * divides the result by the total.
 */
package portfolio.model;

import jclient.Contract2;

import talnozo.Fraction;

public final class RebalanceContractEntry {

	private final int conid;
	private final Contract2 contract;
	private final Fraction position;
	private Fraction valueInBase;
	/**
	 * This is the per-unit factor; update stores the current price here, so that valueInBase
	 * becomes position times price.
	 */
	private Fraction idealPosition;
	private double percent;

	public final int getConid() {
		return this.conid;
	}

	private final boolean isTradable() {
		return this.contract.getContractDetails().isTradable();
	}

	public final double getPercent() {
		return this.percent;
	}

	public final Fraction getPosition() {
		return this.position;
	}

	/** The model value of the entry in base currency; Double.MAX_VALUE while not computed. */
	public double getValue() {
		return this.valueInBase == Fraction.NULL ? Double.MAX_VALUE : this.valueInBase.toDouble();
	}

	/** Takes the value held now and the current price: the value replaces the model value and the price the per-unit factor. */
	public void update(final Fraction value, final double price) {
		// A missing value or an unknown price leaves the entry unchanged.
		if (value == null || value == Fraction.NULL || price == Double.MAX_VALUE) {
			return;
		}
		// The price becomes the factor, so the next computeValueInBase yields position times price
		// and overwrites the value stored on the following line.
		setIdealPosition(Fraction.of(price), 0);
		this.valueInBase = value;
	}


	private RebalanceContractEntry(final int conid, final Contract2 contract, final Fraction position) {
		this.valueInBase = Fraction.NULL;
		this.idealPosition = Fraction.NULL;
		this.percent = Double.MAX_VALUE;
		this.conid = conid;
		this.contract = contract;
		this.position = position;
	}

	public void setIdealPosition(final Fraction idealPosition, final double ec) {
		// Fraction.NULL is ignored, so a factor that has been set cannot be cleared through this
		// method.
		if (idealPosition != Fraction.NULL) {
			this.idealPosition = idealPosition;
		}
	}

	private final Fraction computeValueInBase() {
		// For example, position 100 and factor 2.5 give 250; with no factor set, the value is
		// reset to NULL.
		this.valueInBase = this.idealPosition != Fraction.NULL ? this.position.multiply(this.idealPosition) : Fraction.NULL;
		return this.valueInBase;
	}

	private void computePercent(final double modelValueInBase) {
		// For example, a value of 250 against a total of 1000 gives 25.0; if either side is
		// unknown, the percent is MAX_VALUE.
		this.percent = this.valueInBase == Fraction.NULL || modelValueInBase == Double.MAX_VALUE ? Double.MAX_VALUE : (100.0 * this.valueInBase.toDouble() / modelValueInBase);
	}

	@Override
	public String toString() {
		return String.format("RebalanceContractEntry: conid=%s ec=%s position=%s valueInBase=%s perc=%.2f", this.conid, this.contract.getEcDescription(), this.position, this.valueInBase, this.percent);
	}

	RebalanceContractEntry(final int conid, final Contract2 contract, final Fraction position, final AccountSpecDelegate accountSpecDelegate) {
		this(conid, contract, position);
	}

	/**
	 * These static accessors let RebalanceEntries in the same package reach the private members.
	 */
	static void updatePercentOf(final RebalanceContractEntry entry, final double modelValueInBase) {
		entry.computePercent(modelValueInBase);
	}

	static boolean isTradableOf(final RebalanceContractEntry entry) {
		return entry.isTradable();
	}

	static Fraction computeValueInBaseOf(final RebalanceContractEntry entry) {
		return entry.computeValueInBase();
	}

	static Fraction positionOf(final RebalanceContractEntry entry) {
		return entry.position;
	}

	static Fraction valueInBaseOf(final RebalanceContractEntry entry) {
		return entry.valueInBase;
	}

	static Contract2 contractOf(final RebalanceContractEntry entry) {
		return entry.contract;
	}
}
