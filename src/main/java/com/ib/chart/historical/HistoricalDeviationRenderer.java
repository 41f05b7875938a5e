/*
 * Draws the stock price series as a line with a filled band whose vertical gradient is rebuilt
 * only when the data area's pixel bounds change.
 */
package com.ib.chart.historical;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import cybezo.historical.chart.ChartEntryStyles;
import cybezo.historical.chart.HistoricalChartEntryType;

import org.jfree.chart.renderer.xy.DeviationRenderer;

@SuppressWarnings("serial")
public class HistoricalDeviationRenderer extends DeviationRenderer {

	private static final float GRADIENT_DIVISOR = 1.3f;
	private final Color color;
	private final int axisIndex;
	private final Rectangle cachedBounds = new Rectangle(), latestBounds = new Rectangle();

	public int getAxisIndex() {
		return this.axisIndex;
	}

	@Override
	public boolean isSeriesVisibleInLegend(int series) {
		return false;
	}
	
	public HistoricalDeviationRenderer(HistoricalChartEntryType entry) {
		// Draws lines and no shapes.
		super(true, false);

		setSeriesStroke(0, ChartEntryStyles.getStroke(entry));
		setSeriesPaint(0 , ChartEntryStyles.getColor(entry));
		color = ChartEntryStyles.getColor(entry);
		// The renderer's index must equal the axis index the plot maps this entry's dataset to.
		axisIndex = ChartEntryStyles.getAxisIndex(entry);
	}
	
	public void updateFillGradient(Rectangle2D dataArea) {
		// Rectangle holds integer bounds, so setRect widens the area to enclosing whole pixels,
		// and sub-pixel changes count as no change.
		latestBounds.setRect(dataArea);
		if (cachedBounds.equals(latestBounds)) {
			return;
		}
		
		cachedBounds.setRect(latestBounds);
		
		// With a height of 390, the fill runs from the entry colour at y 300 (390 / 1.3) to black
		// at y 390, measured from 0 rather than from the area's top.
		GradientPaint gradient = new GradientPaint(0.0f, cachedBounds.height / GRADIENT_DIVISOR,
				color, 0.0f, cachedBounds.height, Color.BLACK);
		// Passes false, so no renderer change event is sent while the plot is painting.
		setSeriesFillPaint(0, gradient, false);
	}
}
