package com.ib.chart.historical;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.jfree.ui.RectangleEdge;

class CrosshairMouseListener extends MouseMotionAdapter {
	final PositionEntry positionEntry;
	final ChartView chartView;

	CrosshairMouseListener(ChartView chartview, PositionEntry entry) {
		super();
		this.chartView = chartview;
		this.positionEntry = entry;
	}

	/**
	 * Does nothing until a data area is known. Inside it, the x position becomes a domain value,
	 * truncated to long, and its values are shown. Outside it, the values are cleared.
	 */
	@Override
	public void mouseMoved(MouseEvent event) {
		Point2D mousePoint = PositionEntry.getChartPanel(chartView.positionEntry).translateScreenToJava2D(event.getPoint());
		
		if (PositionEntry.getDataArea(chartView.positionEntry) == null) {
			return;
		}
		
		Rectangle2D area = PositionEntry.getDataArea(chartView.positionEntry);
		if (area.contains(mousePoint)) {
			double x = PositionEntry.getPlot(chartView.positionEntry).getDomainAxis()
					.java2DToValue(mousePoint.getX(), PositionEntry.getDataArea(chartView.positionEntry),
							RectangleEdge.BOTTOM);
			ChartView.showValuesAt(chartView, (long) x, PositionEntry.getModel(chartView.positionEntry).getEntries(),
					PositionEntry.getModel(chartView.positionEntry).getSettings());
			return;
		}
	
		ChartView.clearValues(chartView);
	}
}
