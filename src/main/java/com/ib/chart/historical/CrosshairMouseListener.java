/*
 * Tracks mouse movement over the chart to show the series values under the pointer's horizontal
 * position, and clears them when the pointer leaves the data area.
 */
package com.ib.chart.historical;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.jfree.ui.RectangleEdge;

class CrosshairMouseListener extends MouseMotionAdapter {
	final ChartPanelState chartPanelState;
	final ChartView chartView;

	CrosshairMouseListener(ChartView chartview, ChartPanelState entry) {
		super();
		this.chartView = chartview;
		this.chartPanelState = entry;
	}

	@Override
	public void mouseMoved(MouseEvent event) {
		// Converts the screen point into the chart's Java2D space so that it can be compared with
		// the recorded data area.
		Point2D mousePoint = ChartPanelState.getChartPanel(chartView.chartPanelState).translateScreenToJava2D(event.getPoint());
		
		// No data area is recorded until the plot has been laid out; until then, movement is
		// ignored and the shown values are left unchanged.
		if (ChartPanelState.getDataArea(chartView.chartPanelState) == null) {
			return;
		}
		
		Rectangle2D area = ChartPanelState.getDataArea(chartView.chartPanelState);
		if (area.contains(mousePoint)) {
			// The domain axis is laid along the bottom edge, so the pointer's x maps to a time
			// value; it is truncated to long before the lookup.
			double x = ChartPanelState.getPlot(chartView.chartPanelState).getDomainAxis()
					.java2DToValue(mousePoint.getX(), ChartPanelState.getDataArea(chartView.chartPanelState),
							RectangleEdge.BOTTOM);
			ChartView.showValuesAt(chartView, (long) x, ChartPanelState.getModel(chartView.chartPanelState).getEntries(),
					ChartPanelState.getModel(chartView.chartPanelState).getSettings());
			return;
		}
	
		ChartView.clearValues(chartView);
	}
}
