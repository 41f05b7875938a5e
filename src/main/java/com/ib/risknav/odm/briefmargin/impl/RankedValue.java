package com.ib.risknav.odm.briefmargin.impl;

/**
 * A scenario value with its original position, so sorting the values tells where each came from.
 * Orders by value, then by position.
 */
final class RankedValue implements Comparable<RankedValue> {
	private final double value;
	private final int index;

	RankedValue(double value, int index) {
		this.value = value;
		this.index = index;
	}

	static int getIndex(RankedValue rankedValue) {
		return rankedValue.index;
	}

	static double getValue(RankedValue rankedValue) {
		return rankedValue.value;
	}

	@Override
	public int compareTo(RankedValue other) {
		final int byValue = Double.compare(value, other.value);
		return byValue != 0 ? byValue : Integer.compare(index, other.index);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof RankedValue && compareTo((RankedValue) o) == 0;
	}

	@Override
	public int hashCode() {
		return Double.hashCode(value) * 31 + index;
	}
}
