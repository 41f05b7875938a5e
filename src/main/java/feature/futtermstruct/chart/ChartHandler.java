package feature.futtermstruct.chart;

import java.awt.Component;

/**
 * A chart as a panel shows it: the component the panel adds, the chart inside that component, and
 * the release of the chart's resources when the panel goes.
 */
public interface ChartHandler {

	/** The component to add to the panel, e.g. the chart with its controls. */
	Component getComponent();

	/** The chart itself, inside getComponent(). */
	Component getChartComponent();

	/** Releases the chart and the data it subscribed. */
	void destroy();
}
