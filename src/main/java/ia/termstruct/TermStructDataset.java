package ia.termstruct;

import altatec.chart.VolatilityFlags;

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

	/** The right of item x of the series of the date: the preferred one, else the dataset's. */
	default OptionRight getRight(CustomDate date, int item) {
		OptionRight preferred = preferredRight(date, item);
		return preferred != null ? preferred : getRight();
	}
}
