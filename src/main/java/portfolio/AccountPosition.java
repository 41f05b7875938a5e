package portfolio;

import feature.combo.position.ComboPositionAggregation;

import jalrotor.def.AccountSpec;

import jclient.Contract2;

import jfix.ColumnFilter;

import talnozo.Fraction;
import talnozo.Numeric;

import jutils.Quantity;

/**
 * A position one account holds in one contract. Implementations supply the account, the contract
 * and its price, and the size through either aggregate or getAmount; the other values are derived
 * from those.
 */
public interface AccountPosition {

	AccountSpec getAccount();

	Contract2 getContract();

	int getConid();

	String getConidText();

	String getSymbol();

	/** Price the position is valued at. */
	double getPrice();

	/** Size of the position; a combo position may be backed out into its legs. Same as getAmount. */
	default Quantity aggregate(ComboPositionAggregation aggregation) {
		return getAmount(aggregation);
	}

	/** Size of the position; same as aggregate. */
	default Quantity getAmount(ComboPositionAggregation aggregation) {
		return aggregate(aggregation);
	}

	/** The plain size of the position. */
	default Number getQuantity() {
		return aggregate(ComboPositionAggregation.NONE);
	}

	/** Size as a number, 0 when the size is not known. */
	default double getPosition(ComboPositionAggregation aggregation) {
		Quantity q = aggregate(aggregation);
		return Quantity.isValid(q) ? q.doubleValue() : 0;
	}

	default Fraction getPosition() {
		return Fraction.valueOf(getPosition(ComboPositionAggregation.NONE));
	}

	/** The contract and plain size of the position as a ledger record. */
	/** The position as the model holds it; its size is the model's quantity. */
	default jclient.record.PositionRecord getModelPosition() {
		return new jclient.record.PositionRecord(getContract(), aggregate(ComboPositionAggregation.NONE));
	}

	default jalrotor.position.PositionRecord getPositionData() {
		return new jclient.record.PositionRecord(getContract(), aggregate(ComboPositionAggregation.NONE));
	}

	default int getConId() {
		return getConid();
	}

	/** Key of the position among an account's positions: its contract id. */
	default int getId() {
		return getConid();
	}

	default int getKey() {
		return getConid();
	}

	default ColumnFilter getSecType() {
		return getContract().getSecType();
	}

	default ColumnFilter getSecurityType() {
		return getSecType();
	}

	default ColumnFilter getDetail() {
		return getSecType();
	}

	default String getCurrency() {
		return getContract().getCurrency();
	}

	/** The contract that describes the position, legs included for a combo. */
	default Contract2 getPositionInfo() {
		return getContract();
	}

	/** Key of the legs of a combo position; null for any other position. */
	default String getComboKey() {
		Contract2 contract = getContract();
		return contract != null && contract.isCombo() ? contract.getLegsKey() : null;
	}

	default double getMarkPrice() {
		return getPrice();
	}

	/** Size times price times multiplier; Double.MAX_VALUE while the price or size is not known. */
	default double getMarketValue() {
		Quantity q = aggregate(ComboPositionAggregation.NONE);
		double price = getPrice();
		if (!Quantity.isValid(q) || price == Double.MAX_VALUE || Double.isNaN(price)) {
			return Double.MAX_VALUE;
		}
		return q.doubleValue() * price * getContract().getMultiplier();
	}

	/** Market value in the base currency. */
	default double getValueInBase() {
		return getMarketValue();
	}

	/** Market value without any limit applied. */
	default double getUnlimitedValue() {
		return getMarketValue();
	}

	/** Largest size the position may reach; Double.MAX_VALUE when there is no limit. */
	default double getLimit() {
		return Double.MAX_VALUE;
	}

	/** The size as a value for calculations. */
	default Numeric createCalculation() {
		return Fraction.valueOf(getPosition(ComboPositionAggregation.NONE));
	}

	/** Filter state of the position; NONE unless the position is filtered. */
	default ColumnFilter getState() {
		return ColumnFilter.NONE;
	}

	default ColumnFilter getFilter() {
		return getState();
	}
}
