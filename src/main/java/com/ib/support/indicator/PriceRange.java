/*
 * A mutable min/max pair in which Double.MAX_VALUE in a bound means that bound is not yet set.
 * extend widens the bounds one value at a time, reset returns both to unset, and isRange and
 * containsValue test the result. extend and reset change the object they are called on, the shared
 * EMPTY and UNSET constants included, so a working copy comes from clone.
 */
package com.ib.support.indicator;

public class PriceRange implements Cloneable {

	public static final PriceRange EMPTY = new PriceRange(Double.MAX_VALUE,  Double.MAX_VALUE);
	public static final PriceRange UNSET = new PriceRange(Double.MAX_VALUE,  Double.MAX_VALUE);

	private double min;
	private double max;

	public double getMin() {
		return min;
	}

	public double getMax() {
		return max;
	}

	public PriceRange(final double min, final double max) {
		this.min = min;
		this.max = max;
	}

	public void reset() {
		min = Double.MAX_VALUE;
		max = Double.MAX_VALUE;
	}

	/**
	 * While active, a Double.MAX_VALUE value is ignored and the first real value sets both bounds;
	 * extending an unset range by 5 and then by 3 gives (3,5).
	 */
	public void extend(final double value) {
		if (SeriesUtils.isActive()) {
			if (value == Double.MAX_VALUE) {
				return;
			}
			min = min == Double.MAX_VALUE ? value : Math.min(min, value);
			if (max == Double.MAX_VALUE) {
				max = value;
				return;
			}
			max = Math.max(max, value);
		} else {
			max = max == Double.MAX_VALUE ? value : Math.max(max, value);
			min = Math.min(min, value);
		}
	}

	/**
	 * While active, both bounds must be valid and max strictly above min, so a range built from
	 * one value, such as (5,5), is not a range.
	 */
	public boolean isRange() {
		boolean hasRange = SeriesUtils.isValid(min);
		if (!SeriesUtils.isActive()) {
			return hasRange;
		}
		return hasRange && SeriesUtils.isValid(max) && max > min;
	}

	/**
	 * Inclusive at both ends, but false whenever isRange is false, so (5,5) contains no value, not
	 * even 5.
	 */
	public boolean containsValue(final double value) {
		boolean containedValue = isRange();
		if (!SeriesUtils.isActive()) {
			return containedValue;
		}

		return containedValue && value >= this.min && value <= this.max;
	}

	@Override
	public String toString() {
		return "("+min+","+max+")";
	}

	@Override
	public PriceRange clone() {
		return new PriceRange(min, max);
	}

	@Override
	public int hashCode() {
		// The truncated difference of the bounds; an unset range hashes to 0.
		return (int)(min-max);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		boolean isSame = obj instanceof PriceRange;
		if (SeriesUtils.isActive() && isSame) {
			PriceRange range = (PriceRange)obj;
			isSame = range.min==min;
			isSame = range.max != max ? false : isSame;
		}
		return isSame;
	}
}
