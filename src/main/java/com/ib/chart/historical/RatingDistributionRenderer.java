/*
 * Draws the rating distribution's sub-types as stacked, half-transparent areas without outlines,
 * placed on the rating distribution axis.
 */
package com.ib.chart.historical;

import java.awt.Color;

import cybezo.historical.chart.ChartEntryStyles;
import cybezo.historical.chart.HistoricalChartEntryType;

import org.jfree.chart.renderer.xy.StackedXYAreaRenderer;

@SuppressWarnings("serial")
public class RatingDistributionRenderer extends StackedXYAreaRenderer {

	/**
	 * Alpha 0x80 is 128 of 255, so each fill is about half opaque.
	 */
	private static int FILL_ALPHA = 0x80;
	private int axisIndex;
	
	public int getAxisIndex() {
		return this.axisIndex;
	}

	public boolean isSeriesVisibleInLegend(int series) {
		return false;
	}

	public RatingDistributionRenderer() {	
		// Each sub-type is styled at its own series index, so the dataset's series order must
		// follow ChartEntryStyles.getSeriesIndex.
		for (HistoricalChartEntryType entry : HistoricalChartEntryType.RATING_DISTRIBUTION.chartSubTypes()) {
			int index = ChartEntryStyles.getSeriesIndex(entry);
			Color color = ChartEntryStyles.getColor(entry);
			setSeriesStroke(index, ChartEntryStyles.getStroke(entry));
			// An opaque colour (200, 40, 40) becomes (200, 40, 40, 128) for both line and fill;
			// passing false sends no change events.
			setSeriesPaint(index , new Color(color.getRed(), color.getGreen(), color.getBlue(), FILL_ALPHA), false);
			setSeriesFillPaint(index , new Color(color.getRed(), color.getGreen(), color.getBlue(), FILL_ALPHA), false);
		}
		setOutline(false);	
		
		this.axisIndex = ChartEntryStyles.getAxisIndex(HistoricalChartEntryType.RATING_DISTRIBUTION);
	}
}
