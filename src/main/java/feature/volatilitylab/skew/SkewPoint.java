package feature.volatilitylab.skew;

import feature.volatilitylab.base.XYValue;

import jutils.TransparentPanelFactory;

/**
 * One point of a skew curve: the implied volatility at a strike. An inverted point is placed by
 * its moneyness (strike over underlying price) rather than by its strike. A point that is not
 * defined stands for a strike without a usable quote.
 */
final class SkewPoint implements XYValue<Double, Double>, TransparentPanelFactory<SkewPoint, Double> {
	private final double strike;
	private final double moneyness;
	private final double volatility;
	private final boolean inverted;
	private final boolean defined;

	SkewPoint(double strike, double moneyness, double volatility, boolean inverted, boolean defined) {
		this.strike = strike;
		this.moneyness = moneyness;
		this.volatility = volatility;
		this.inverted = inverted;
		this.defined = defined;
	}

	/** A point placed by its strike. */
	SkewPoint(double strike, double moneyness, double volatility, boolean defined) {
		this(strike, moneyness, volatility, false, defined);
	}

	/** The moneyness when inverted, the strike otherwise. */
	@Override
	public Double getX() {
		return inverted ? moneyness : strike;
	}

	/** The implied volatility. */
	@Override
	public Double getY() {
		return volatility;
	}

	double getStrike() {
		return strike;
	}

	double getMoneyness() {
		return moneyness;
	}

	boolean isInverted() {
		return inverted;
	}

	boolean isDefined() {
		return defined;
	}

	@Override
	public Double distanceTo(SkewPoint other) {
		return Math.abs(getX() - other.getX());
	}

	@Override
	public int compareTo(SkewPoint other) {
		return Double.compare(getX(), other.getX());
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof SkewPoint)) {
			return false;
		}
		SkewPoint point = (SkewPoint) other;
		return Double.compare(point.strike, strike) == 0 && Double.compare(point.moneyness, moneyness) == 0
				&& Double.compare(point.volatility, volatility) == 0 && point.inverted == inverted
				&& point.defined == defined;
	}

	@Override
	public int hashCode() {
		return (Double.hashCode(strike) * 31 + Double.hashCode(volatility)) * 31 + (inverted ? 1 : 0);
	}

	@Override
	public String toString() {
		return getX() + "=" + volatility + (defined ? "" : " (undefined)");
	}
}
