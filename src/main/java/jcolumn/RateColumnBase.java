package jcolumn;

import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;

import talnozo.Fraction;

/** One way a rate column reads an order: the rate value and the text its cell shows. */
abstract class RateColumnBase {
	private final String label;

	RateColumnBase(String label) {
		this.label = label;
	}

	/** The cell text for the order; null or empty when there is no rate to show. */
	abstract String getDisplayText(Contract2 contract, Order order, OrderRow orderRow);

	/** The rate of the order; null when it has none. */
	abstract Fraction getValue(Contract2 contract, Order order);

	String getLabel() {
		return label;
	}

	@Override
	public String toString() {
		return label;
	}
}
