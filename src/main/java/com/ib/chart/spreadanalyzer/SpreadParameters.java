package com.ib.chart.spreadanalyzer;

import java.util.Objects;

/**
 * The settings a spread analysis was computed with: the width of the analysed price band around
 * the underlying price, in percent, and the number of points the band is sampled at.
 */
public final class SpreadParameters {
	private final double rangePercent;
	private final int pointCount;

	public SpreadParameters(double rangePercent, int pointCount) {
		this.rangePercent = rangePercent;
		this.pointCount = pointCount;
	}

	public double getRangePercent() {
		return rangePercent;
	}

	public int getPointCount() {
		return pointCount;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof SpreadParameters)) {
			return false;
		}
		SpreadParameters other = (SpreadParameters) obj;
		return rangePercent == other.rangePercent && pointCount == other.pointCount;
	}

	@Override
	public int hashCode() {
		return Objects.hash(Double.valueOf(rangePercent), Integer.valueOf(pointCount));
	}

	@Override
	public String toString() {
		return "SpreadParameters[range=" + rangePercent + "%,points=" + pointCount + "]";
	}
}
