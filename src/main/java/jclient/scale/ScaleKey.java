/*
 * Identifies a scale order pair by an id, two quantities and the two sides taken from a SidePair.
 * It also carries two prices that can change later, and equals and hashCode ignore those prices.
 */
package jclient.scale;

import trader.order.entry.scale.OrderType;
import jutils.Quantity;
import trader.order.entry.scale.SidePair;

final class ScaleKey {
	private final long id;
	private final Quantity quantityA;
	private final OrderType sideA;
	private final OrderType sideB;
	private double priceA;
	private final Quantity quantityB;
	private double priceB;

	long getId() {
		return this.id;
	}

	Quantity getQuantityA() {
		return this.quantityA;
	}

	double getPriceA() {
		return this.priceA;
	}

	Quantity getQuantityB() {
		return this.quantityB;
	}

	double getPriceB() {
		return this.priceB;
	}

	OrderType getSideA() {
		return this.sideA;
	}

	OrderType getSideB() {
		return this.sideB;
	}

	void setPriceA(double value) {
		// Double.MAX_VALUE is treated as "no price", so such an update keeps the previous value,
		// which starts at 0.0.
		if (value != Double.MAX_VALUE) {
			this.priceA = value;
		}
	}

	void setPriceB(double value) {
		if (value != Double.MAX_VALUE) {
			this.priceB = value;
		}
	}

	ScaleKey(long id, Quantity quantity, Quantity quantityA, SidePair sidePair) {
		this.id = id;
		// The first quantity parameter fills quantityB, and the second one fills quantityA.
		this.quantityB = quantity;
		this.quantityA = quantityA;
		this.sideA = sidePair
				.getSideA();
		this.sideB = sidePair
				.getSideB();
	}

	@Override
	public boolean equals(Object rhs) {
		if (!(rhs instanceof ScaleKey)) {
			return false;
		}

		ScaleKey loc = (ScaleKey) rhs;

		// Quantities are compared with ==, so two keys are equal only when they hold the very same
		// Quantity objects.
		return (loc.id == this.id)
				&& (loc.quantityA == this.quantityA)
				&& (loc.quantityB == this.quantityB)
				&& (loc.sideA == this.sideA)
				&& (loc.sideB == this.sideB);
	}

	@Override
	public int hashCode() {
		return (int) this.id;
	}
}
