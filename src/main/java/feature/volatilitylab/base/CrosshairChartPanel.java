/*
 * Chart panel that turns mouse movement into plot crosshair positions. Every motion event and the
 * mouse leaving the panel pass the mouse point and the data area under it to updateCrosshairAt.
 * Inside the data area the pixel point is converted to domain and range values; otherwise both
 * values become negative infinity. setCrosshair stores the values without per-call events and then
 * notifies plot listeners once.
 */
package feature.volatilitylab.base;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.event.PlotChangeEvent;
import org.jfree.chart.plot.XYPlot;

/**
 * Chart panel that moves the plot crosshairs with the mouse.
 */
public class CrosshairChartPanel extends ChartPanel {
	
	public CrosshairChartPanel(JFreeChart chart) {
		// Preferred size 640x480, minimum draw size 0 and maximum Integer.MAX_VALUE so the chart
		// is never scaled, and buffering, the properties, save and print menu items, zoom and
		// tooltips all off.
		super(chart, 640, 480, 0, 0, 2147483647, 2147483647, false, false, false, false, false, false);
	}

	@Override
	protected void processMouseMotionEvent(MouseEvent e) {
		updateCrosshair(e);
		super.processMouseMotionEvent(e);
	}

	@Override
	public void mouseExited(MouseEvent e) {
		updateCrosshair(e);
		super.mouseExited(e);
	}

	private void updateCrosshair(MouseEvent e) {
		// getScreenDataArea picks the data area under the mouse point.
		updateCrosshairAt(e.getPoint(), getScreenDataArea(e.getX(), e.getY()), (XYPlot) getChart().getPlot());
	}

	protected void updateCrosshairAt(Point2D point, Rectangle2D dataArea, XYPlot plot) {
		String[] customStrings = CustomDate.getCustomStrings();
		XYPlot plotZero = plot;
		if (customStrings != null) {
			if (plotZero == null) {
				setCrosshair(point, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, dataArea, plot);
				return;
			}
			plotZero = plot;
		}
		ValueAxis ys = plotZero.getRangeAxis();
		if (customStrings!=null) {
			if (ys == null) {
				setCrosshair(point, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, dataArea, plot);
				return;
			}
			ys = plot.getDomainAxis();
		}
		if (ys != null) {
			Rectangle2D rectangle2D = dataArea;
			if (customStrings!=null) {
				if (rectangle2D == null) {
					setCrosshair(point, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, dataArea, plot);
					return;
				}
				rectangle2D = dataArea;
			}
			// Each axis converts along its own edge; with a bottom domain axis, a point on the
			// data area's left border maps to the domain axis lower bound.
			if (rectangle2D.contains(point)) {
				setCrosshair(point, plot.getDomainAxis().java2DToValue(point.getX(), dataArea, plot.getDomainAxisEdge()),
						plot.getRangeAxis().java2DToValue(point.getY(), dataArea, plot.getRangeAxisEdge()), dataArea,
						plot);
				if (customStrings != null) {
					return;
				}
			}
		}
		// Negative infinity lies below any finite axis range, so neither crosshair line is drawn
		// inside the plot.
		setCrosshair(point, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, dataArea, plot);
	}

	protected void setCrosshair(Point2D point, double x, double y, Rectangle2D dataArea, XYPlot plot) {
		String[] customStrings = CustomDate.getCustomStrings();
		XYPlot plotZero = plot;
		if (customStrings!=null) {
			if (plotZero == null) {
				return;

			}
			// false suppresses the per-setter change events, so the single PlotChangeEvent below
			// repaints once for both values.
			plot.setRangeCrosshairValue(y, false);
			plot.setDomainCrosshairValue(x, false);
			plotZero = plot;
		}
		
		plotZero.notifyListeners(new PlotChangeEvent(plot));

	}
}
