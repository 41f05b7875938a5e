package feature.volatilitylab.base;

import java.awt.geom.Rectangle2D;

import org.jfree.chart.plot.XYPlot;

/**
 * Puts the annotations of a chart in step with its data; called by the renderer at the start of
 * each drawing pass, before any item is drawn.
 */
public interface PlotAnnotator {

	/** Replaces the annotations made for the previous pass with ones for the plot's current data. */
	void annotate(XYPlot plot, Rectangle2D dataArea);
}
