/*
 * Presents one contract held in an account, together with a quantity and a price, as an
 * AccountPosition. The symbol, conid and security type are read from the contract, and the value
 * is derived from the price, the quantity and the contract multiplier.
 */
package portfolio.model;

import feature.combo.position.ComboPositionAggregation;

import jalrotor.def.AccountSpec;

import jclient.Contract2;

import talrenex.calc.QuantityNumeric;

import jfix.ColumnFilter;

import talnozo.Numeric;

import jutils.Quantity;

import portfolio.AccountPosition;

class PortfolioPositionAdapter implements AccountPosition {

	private final AccountSpec account;
	private final Contract2 contract;
	private final Quantity value;
	private final double price;

	@Override
	public ColumnFilter getDetail() {
		return this.contract.getSecType();
	}

	@Override
	public String getSymbol() {
		return this.contract.getSymbol();
	}

	@Override
	public int getConid() {
		return this.contract.getConid();
	}

	@Override
	public Contract2 getContract() {
		return this.contract;
	}

	@Override
	public String getConidText() {
		// Concatenating with an empty string turns the int conid into text, so 1234 becomes
		// "1234".
		return "" + this.getConid();
	}

	@Override
	public AccountSpec getAccount() {
		return this.account;
	}

	@Override
	public double getPrice() {
		return this.price;
	}

	@Override
	public double getUnlimitedValue() {
		// Double.MAX_VALUE stands for an unknown value in this class.
		return Double.MAX_VALUE;
	}

	@Override
	public double getValueInBase() {
		if (!Quantity.isValid(this.value)) {
			// An invalid quantity makes the value unknown, so the MAX_VALUE marker is returned
			// instead of a product.
			return Double.MAX_VALUE;
		}
		// For example, price 2.5, quantity 10 and multiplier 100 give 2500.
		return this.price * this.value.doubleValue() * this.contract.getMultiplier();
	}

	@Override
	public Quantity getAmount(final ComboPositionAggregation aggregation) {
		// The aggregation argument is not consulted, so the same stored quantity comes back for
		// every aggregation.
		return this.value;
	}

	public PortfolioPositionAdapter(final AccountSpec account, final Contract2 contract, final Quantity value, final double price) {
		this.account = account;
		this.contract = contract;
		this.value = value;
		this.price = price;
	}

	@Override
	public Numeric createCalculation() {
		return new QuantityNumeric(this.value);
	}
}
