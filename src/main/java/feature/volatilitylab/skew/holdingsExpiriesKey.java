package feature.volatilitylab.skew;

import jutils.Listener;

/**
 * The data a skew chart is drawn from, as its axis sees it: the current selection (which gives the
 * chart type of the x axis) and the listeners told whenever the data or the selection changes.
 */
interface holdingsExpiriesKey {

	/** The choice the chart is drawn with. */
	interface Selection {
		/** Whether the x axis shows strikes or moneyness. */
		ChartType getChartType();
	}

	/** The current selection of the chart. */
	Selection getSelection();

	/** Registers a listener told with this data whenever it changes. */
	void addListener(Listener<holdingsExpiriesKey> listener);
}
