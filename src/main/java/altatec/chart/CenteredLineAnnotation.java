/*
 * Line annotation whose tooltip hotspot becomes a 16-unit band centered on the line, so a thin
 * line is easier to hover. The horizontal flag set at construction picks which axis is widened;
 * the other axis keeps the line's own extent.
 */
package altatec.chart;

import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.annotations.XYLineAnnotation;
import org.jfree.chart.plot.PlotRenderingInfo;

class CenteredLineAnnotation extends XYLineAnnotation {

	// half the width of the hover area around the line
	private static final double HALF_TOOLTIP_WIDTH = 8;

	private final boolean horizontal;

	public CenteredLineAnnotation(double x1, double y1, double x2, double y2,
			Stroke stroke, Paint paint, String toolTip, boolean horizontal)
	{
		super( x1, y1, x2, y2, stroke, paint);
		setToolTipText( toolTip);
		this.horizontal = horizontal;
	}

	@Override
	protected void addEntity(PlotRenderingInfo info, Shape hotspot, int rendererIndex, String toolTip, String url)
	{
		Rectangle2D bounds = hotspot.getBounds2D();

		// Example: a vertical line hotspot centered at x=100 becomes the band from x=92 to x=108,
		// at full height.
		if (! this.horizontal)
		{
			// vertical line: widen the hover area horizontally
			bounds.setFrame( bounds.getCenterX() - HALF_TOOLTIP_WIDTH, bounds.getMinY(),
					2 * HALF_TOOLTIP_WIDTH, bounds.getHeight() );

			super.addEntity( info, bounds, rendererIndex, toolTip, url);
			return;
		}

		// Horizontal case: the full width is kept and the band spans centerY minus 8 to centerY
		// plus 8.
		bounds.setFrame( bounds.getMinX(), bounds.getCenterY() - HALF_TOOLTIP_WIDTH,
				bounds.getWidth() , 2.0 * HALF_TOOLTIP_WIDTH);

		super.addEntity( info, bounds, rendererIndex, toolTip, url);
	}
}
