/*
 * Holds an optional low and high price, using Double.MAX_VALUE to mean unset, and prints them as
 * "low|high" with an unset side left empty; fromLow and fromHigh each set one side only.
 */
package feature.probabilitylab.calc;

import java.text.NumberFormat;

public class PointValue {

	private double low = Double.MAX_VALUE;

	private double high = Double.MAX_VALUE;

	public double getLow() {
		return low;
	}

	public double getHigh() {
		return high;
	}

	public void setLow(double low) {
		this.low = low;
	}

	public void setHigh(double high) {
		this.high = high;
	}

	public static PointValue fromLow(double value) {
		PointValue pv = new PointValue();
		pv.low = value;
		return pv;
	}

	public static PointValue fromHigh(double value) {
		PointValue pv = new PointValue();
		pv.high = value;
		return pv;
	}

	/**
	 * Each set side is shifted by tickSize through toScaledString; low 1.25 with tickSize 2 and
	 * high unset prints "125|".
	 */
	public void appendTo(StringBuilder b, int tickSize, NumberFormat nf) {
		if (low != Double.MAX_VALUE) {
			b.append(DistributionCalc.toScaledString(tickSize, nf, low));
		}
		b.append("|");

		if (high != Double.MAX_VALUE) {
			b.append(DistributionCalc.toScaledString(tickSize, nf, high));
		}
	}

	@Override
	public String toString() {
		return "" + low + " / " + high;
	}
}
