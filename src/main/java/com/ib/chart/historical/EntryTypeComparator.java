/*
 * Orders chart entry types by the series index that ChartEntryStyles assigns to each.
 */
package com.ib.chart.historical;

import java.util.Comparator;

import cybezo.historical.chart.ChartEntryStyles;
import cybezo.historical.chart.HistoricalChartEntryType;

import jutils.StringUtils;

final class EntryTypeComparator implements Comparator<HistoricalChartEntryType> {
	@Override
	public int compare(HistoricalChartEntryType t0, HistoricalChartEntryType t1) {
		// Both indices are boxed and compared through StringUtils.compare rather than numerically
		// here.
		return StringUtils.compare(Integer.valueOf(ChartEntryStyles.getSeriesIndex(t0)), Integer.valueOf(ChartEntryStyles.getSeriesIndex(t1)));
	}
}
