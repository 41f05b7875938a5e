/*
 * Summary row for one symbol and side. accumulate adds each position entry's bought and sold
 * quantities and its filled and total prices, and the getters report these sums.
 */
package jclient.scale;

import trader.order.entry.scale.OrderType;
import jutils.Quantity;

import trader.common.tag.Tags;

public class ScaleRow implements ScaleProgressRow, Comparable<ScaleRow> {
	private final String key;
	private final String label;
	private Quantity bought = Quantity.ZERO;
	private Quantity sold = Quantity.ZERO;
	private double filled;
	private double total;

	String getKey() {
		return key;
	}

	@Override
	public String getLabel() {
		return label;
	}

	@Override
	public Quantity getBought() {
		return bought;
	}

	@Override
	public double getFilled() {
		return this.filled;
	}

	@Override
	public double getRemaining() {
		return total - filled;
	}

	@Override
	public Quantity getSold() {
		return sold;
	}

	@Override
	public double getTotal() {
		return total;
	}

	@Override
	public OrderType getSideA() {
		return OrderType.NONE;
	}

	@Override
	public OrderType getSideB() {
		return OrderType.NONE;
	}

	ScaleRow(String prefix, String symbol) {
		this.key = symbol;
		// The label is the side prefix, the string form of Tags.TOTAL, then the symbol in
		// parentheses.
		this.label = (prefix + Tags.TOTAL
				+ " (" + symbol + ")");
	}

	void accumulate(PositionEntry entry) {
		bought = bought.add(entry.getBought());
		sold = sold.add(entry.getSold());
		filled += entry.getFilled();
		total += entry.getTotal();
	}

	@Override
	public double getFillPercent() {
		// A zero sold quantity returns 0 instead of dividing by zero; otherwise, for example,
		// bought 30 and sold 120 give 25.0.
		if (this.sold.doubleValue() == 0) {
			return 0.0D;
		}
		return 100.0D * this.bought.doubleValue()
				/ this.sold.doubleValue();
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ScaleRow)) {
			return false;
		}
		ScaleRow other = (ScaleRow) obj;
		// Equality, hashing and ordering use only the symbol, so the buy and sell rows of one
		// symbol are equal, and the stable sort keeps them in insertion order.
		return this.key.equals(other.key);
	}

	@Override
	public int hashCode() {
		return this.key.hashCode();
	}

	@Override
	public int compareTo(ScaleRow other) {
		return this.key
				.compareToIgnoreCase(other.key);
	}
}
