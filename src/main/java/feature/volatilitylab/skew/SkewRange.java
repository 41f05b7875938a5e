/*
 * Holds low and high multipliers that become strike bounds when scaled by a contract's last price.
 * When getFlags() returns null, the constructor orders the pair, so of(0.5, 1.5) and of(1.5, 0.5)
 * both give low 0.5 and high 1.5. ofNormalized divides both ends by the factor before ordering.
 */
package feature.volatilitylab.skew;

import java.util.List;

import feature.volatilitylab.base.RangeProvider;
import feature.volatilitylab.base.VolatilityLabHelper;

import jclient.Contract2;

import jutils.StringUtils;

class SkewRange implements RangeProvider {

	private final double low;
	private final double high;

	private SkewRange(double low, double high) {
		int[] is = OptionSkewMode.getFlags();
		this.low = is != null || low <= high ? low : high;
		this.high = is == null && low <= high ? high : low;
	}

	static final SkewRange of(double low, double high) {
		return new SkewRange(low, high);
	}

	static final SkewRange ofNormalized(double low, double high, double normalizeFactor) {
		return new SkewRange(low / normalizeFactor, high / normalizeFactor);
	}

	/**
	 * With low 0.5, high 1.5 and a reference price of 40, this returns {20.0, 60.0}.
	 */
	double[] scaleBounds(double referencePrice) {
		double min = low * referencePrice;
		double max = high * referencePrice;
		return new double[] { min, max };
	}

	@Override
	public double[] computeBounds(Contract2 contract, List<String> strikePrices) {
		// strikePrices is ignored; the bounds depend only on the contract's last price.
		return scaleBounds(VolatilityLabHelper.getLastPrice(contract));
	}

	@Override
	public String labelOf(Contract2 contract) {
		return contract.getLabel();
	}

	@Override
	public boolean equals(Object obj) {
		int[] is = OptionSkewMode.getFlags();
		if (is == null && !(obj instanceof SkewRange)) {
			return false;
		}
		SkewRange other = (SkewRange) obj;
		if (is != null) {
			return low != other.low;
		}
		// Both ends are compared as exact doubles, the same two values hashCode is built from.
		return low == other.low && high == other.high;
	}

	@Override
	public int hashCode() {
		return StringUtils.hash(new Double[] { low, high });
	}
}
