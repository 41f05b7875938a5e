package altatec.chart;

import com.ib.jolt.ref.Volatility;

/**
 * One volatility tick of an option series: the index of the expiry it belongs to and the
 * volatility.
 */
public final class VolatilityTick {
	private final int index;
	private final Volatility volatility;

	public VolatilityTick(int index, Volatility volatility) {
		this.index = index;
		this.volatility = volatility;
	}

	/** The index of the expiry within the series. */
	public int getIndex() {
		return index;
	}

	public Volatility getVolatility() {
		return volatility;
	}

	@Override
	public String toString() {
		return index + ":" + volatility;
	}
}
