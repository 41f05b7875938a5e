package com.ib.chart.data;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.XYPlot;

/**
 * Follows the mouse over a chart panel. While tracking, the data point under the pointer is kept
 * and the plot's crosshair is moved onto it, so the axes show the values the pointer is at.
 */
public class MouseTracker extends MouseMotionAdapter {

	private volatile boolean tracking;
	private double domainValue = Double.NaN;
	private double rangeValue = Double.NaN;

	/** Starts or stops following the mouse; stopping forgets the last point. */
	public void setTracking(boolean tracking) {
		this.tracking = tracking;
		if (!tracking) {
			synchronized (this) {
				domainValue = Double.NaN;
				rangeValue = Double.NaN;
			}
		}
	}

	public boolean isTracking() {
		return tracking;
	}

	/** The domain value under the pointer; NaN while not tracking or outside the data area. */
	public synchronized double getDomainValue() {
		return domainValue;
	}

	/** The range value under the pointer; NaN while not tracking or outside the data area. */
	public synchronized double getRangeValue() {
		return rangeValue;
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		track(e);
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		track(e);
	}

	private void track(MouseEvent e) {
		if (!tracking || !(e.getSource() instanceof ChartPanel)) {
			return;
		}
		ChartPanel panel = (ChartPanel) e.getSource();
		JFreeChart chart = panel.getChart();
		Plot plot = chart == null ? null : chart.getPlot();
		if (!(plot instanceof XYPlot)) {
			return;
		}
		XYPlot xyPlot = (XYPlot) plot;
		Rectangle2D dataArea = panel.getScreenDataArea();
		if (dataArea == null || !dataArea.contains(e.getPoint())) {
			synchronized (this) {
				domainValue = Double.NaN;
				rangeValue = Double.NaN;
			}
			return;
		}
		ValueAxis domainAxis = xyPlot.getDomainAxis();
		ValueAxis rangeAxis = xyPlot.getRangeAxis();
		if (domainAxis == null || rangeAxis == null) {
			return;
		}
		Point2D p = e.getPoint();
		double x = domainAxis.java2DToValue(p.getX(), dataArea, xyPlot.getDomainAxisEdge());
		double y = rangeAxis.java2DToValue(p.getY(), dataArea, xyPlot.getRangeAxisEdge());
		synchronized (this) {
			domainValue = x;
			rangeValue = y;
		}
		xyPlot.setDomainCrosshairValue(x, false);
		xyPlot.setRangeCrosshairValue(y, true);
	}
}
