package ia.termstruct;

import com.ib.chart.plot.scroll.ScrollableXYPlot;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.PlotState;
import org.jfree.chart.renderer.xy.XYItemRenderer;

/**
 * The plot of a term structure chart: expiries along the domain, values along the range, one
 * dataset slot per dataset of the chart. Its scrollbars follow the area it was last drawn in.
 */
public class TermStructPlot extends ScrollableXYPlot {
    private static final long serialVersionUID = 1L;

    public TermStructPlot(ValueAxis domainAxis, ValueAxis rangeAxis, XYItemRenderer renderer) {
        super(domainAxis, rangeAxis, renderer);
    }

    /** Draws the plot, then lines the scrollbars up with the area it was drawn in. */
    @Override
    public void draw(Graphics2D g2, Rectangle2D area, Point2D anchor, PlotState parentState, PlotRenderingInfo info) {
        super.draw(g2, area, anchor, parentState, info);
        if (info != null) {
            updateScrollBars(info);
        }
    }
}
