/*
 * Draws one entry type as a line, plus a forecast line in the same colour with a separate stroke
 * when the entry supports forecasts.
 */
package com.ib.chart.historical;

import cybezo.historical.chart.ChartEntryStyles;
import cybezo.historical.chart.HistoricalChartEntryType;

import org.jfree.chart.renderer.xy.StandardXYItemRenderer;

@SuppressWarnings("serial")
public class HistoricalLineRenderer extends StandardXYItemRenderer {

	private int axisIndex;
	
	public int getAxisIndex() {
		return this.axisIndex;
	}

	/**
	 * Keeps the series out of any legend.
	 */
	public boolean isSeriesVisibleInLegend(int series) {
		return false;
	}

	public HistoricalLineRenderer(HistoricalChartEntryType entry) {		
		setSeriesStroke(0, ChartEntryStyles.getStroke(entry)); 
		setSeriesPaint(0 , ChartEntryStyles.getColor(entry));

		// Series 1 carries forecast values; for entries without forecasts, it keeps the renderer's
		// default stroke and paint.
		if (entry.supportsForecast()) {
			setSeriesStroke(1, ChartEntryStyles.getForecastStroke(entry)); 
			setSeriesPaint(1, ChartEntryStyles.getColor(entry)); 
		}
		// Must match the axis index the plot maps this entry's dataset to.
		this.axisIndex = ChartEntryStyles.getAxisIndex(entry);
	}
}
