/*
 * Numeric chart axis whose tick units and label format come from the axis settings once, at
 * construction. adjustAutoRange ignores its speed argument and only stops the auto range from
 * forcing zero into view.
 */
package com.ib.chart.charting.axis;

import jclient.Contract2;
import jclient.Expiry2;

import belvalio.chart.TwsGraphSettings;

import jutils.StringUtils;

import org.jfree.chart.axis.NumberAxis;

import com.ib.chart.charting.Chart;

public class CustomNumberAxis extends MarketplaceReimportCallback {


	public CustomNumberAxis(int chartIndex, String axisLabel,
			Chart chart, cybezo.data.series.HistoricalSeries historicalSeries,
			TwsGraphSettings settings, Contract2 contract) {

		super(false, chartIndex, contract, axisLabel, chart, historicalSeries,
				settings);

		if (getAxisSettings().useIntegerTicks())
			setStandardTickUnits(NumberAxis.createIntegerTickUnits());

		if (getAxisSettings().useShortFormat())
			setNumberFormatOverride(Expiry2.SHORT_FORMAT);

		// Both format overrides can apply in turn; when the short and plain formats are both
		// enabled, the plain one wins because it is set last.
		if (getAxisSettings().usePlainFormat())
			setNumberFormatOverride(StringUtils.PLAIN_FORMAT);

	}


	@Override
	public void adjustAutoRange(double speed) {
		setAutoRangeIncludesZero(false);
	}
}
