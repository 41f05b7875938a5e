package ia.termstruct;

import altatec.chart.VolatilityFlags;

import com.ib.jolt.ref.Volatility;

import feature.volatilitylab.base.CustomDate;

import jfix.OptionRight;

/**
 * A term structure dataset of option volatilities: besides its series of values it tells which
 * option right each point comes from, which items a series selected, and what kinds of
 * volatility (price or model based) it holds.
 */
public interface TermStructDataset extends TermStructSeriesDataset {

	/** The option right of the dataset's values. */
	OptionRight getRight();

	/** The right item x of the series of the date is best shown with, or null when none is preferred. */
	OptionRight preferredRight(CustomDate date, int item);

	/** Whether item x is selected in the series at the index. */
	boolean isSelected(int series, int item);

	/** The kinds of volatility over all series. */
	VolatilityFlags aggregate();

	/** The value the renderer reads for item x of the series with the key. */
	Object valueAt(Object seriesKey, int item);

	/** Whether item x of the series at the index has a value to draw. */
	default boolean isValidAt(int series, int item) {
		Number y = getY(getSeriesNames().get(series), item);
		return y != null && !Double.isNaN(y.doubleValue());
	}

	/**
	 * The volatility the dataset's kind is read from: its first valid volatility value, or NAN
	 * when it holds none.
	 */
	default Volatility getVolatility() {
		for (CustomDate date : getSeriesNames()) {
			for (int item = 0, count = getItemCount(date); item < count; item++) {
				Number y = getY(date, item);
				if (y instanceof Volatility && ((Volatility) y).isValid()) {
					return (Volatility) y;
				}
			}
		}
		return Volatility.NAN;
	}

	/** The right of item x of the series of the date: the preferred one, else the dataset's. */
	default OptionRight getRight(CustomDate date, int item) {
		OptionRight preferred = preferredRight(date, item);
		return preferred != null ? preferred : getRight();
	}
}
