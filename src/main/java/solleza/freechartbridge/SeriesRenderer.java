package solleza.freechartbridge;

import org.jfree.chart.renderer.xy.XYItemRenderer;

/**
 * Draws one data series of a chart: the renderer and the dataset slot the series is drawn with.
 */
public interface SeriesRenderer {

	/** The renderer that draws the series. */
	XYItemRenderer getRenderer();

	/** The dataset slot of the plot the series is drawn in. */
	int getDatasetIndex();
}
