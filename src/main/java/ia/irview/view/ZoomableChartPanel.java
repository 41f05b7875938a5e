/*
 * Chart panel that zooms the domain and range axes separately from a dragged rectangle. Restoring
 * the automatic bounds is handed to the owner view's resetAxes.
 */
package ia.irview.view;

import java.awt.Point;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import jutils.StringUtils;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.Zoomable;

class ZoomableChartPanel extends ChartPanel {
	final ForwardRateView owner;
	
	ZoomableChartPanel(ForwardRateView owner, final JFreeChart chart) {
		super(chart);
		this.owner = owner;
	}

	@Override
	public void restoreAutoDomainBounds() {
		this.owner.resetAxes();
	}

	/**
	 * Adaptation of {@link ChartPanel#zoom(Rectangle2D)} method for allowing separate zoom for each axis
	 */
	@Override
	public void zoom(final Rectangle2D selection) {
		final StringUtils[] guard = ForwardRateView.getGuard();
		// With the guard null, the selection must have a positive width and height. Otherwise only
		// the height is checked.
		boolean doZoom = (guard == null) ? selection.getHeight() > 0.0 && selection.getWidth() > 0.0 : selection.getHeight() > 0.0;
		if (doZoom) {
			final Plot p = this.getChart().getPlot();
			if (p instanceof Zoomable) {
				final Point2D screenDataAreaTopLeft = this.translateScreenToJava2D(new Point((int) Math.ceil(selection.getX()), (int) Math.ceil(selection.getY())));
				final PlotRenderingInfo info = this.getChartRenderingInfo().getPlotInfo();
				final Rectangle2D chartDataArea = this.getScreenDataArea((int) selection.getCenterX(), (int) selection.getCenterY());
				// Horizontal fractions are measured from the data area's left edge, and vertical
				// ones from its bottom, because Java2D y grows downward. Example: a data area 400
				// wide starting at 0, with a selection from 100 to 300, gives 0.25 and 0.75.
				final double hmaxRef = (selection.getMinX() - chartDataArea.getMinX()) / chartDataArea.getWidth();
				final double hminRef = (selection.getMaxX() - chartDataArea.getMinX()) / chartDataArea.getWidth();
				final double vmaxRef = (chartDataArea.getMaxY() - selection.getMaxY()) / chartDataArea.getHeight();
				final double vminRef = (chartDataArea.getMaxY() - selection.getMinY()) / chartDataArea.getHeight();
				final Zoomable zoomable = (Zoomable) p;
				if (guard == null) {
					// A horizontal plot swaps its axes, so the screen-x fractions drive the range
					// axis and the screen-y fractions drive the domain axis.
					if (zoomable.getOrientation() == PlotOrientation.HORIZONTAL) {
						zoomable.zoomRangeAxes(hmaxRef, hminRef, info, screenDataAreaTopLeft);
						zoomable.zoomDomainAxes(vmaxRef, vminRef, info, screenDataAreaTopLeft);
					} else {
						zoomable.zoomRangeAxes(vmaxRef, vminRef, info, screenDataAreaTopLeft);
						zoomable.zoomDomainAxes(hmaxRef, hminRef, info, screenDataAreaTopLeft);
					}
				} else {
					// When the guard is set, only the domain axis zooms, using the horizontal
					// fractions.
					zoomable.zoomDomainAxes(hmaxRef, hminRef, info, screenDataAreaTopLeft);
				}
			}
		}
	}

}
