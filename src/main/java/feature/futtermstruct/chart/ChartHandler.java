package feature.futtermstruct.chart;

import java.awt.Component;

/**
 * A chart as a panel shows it: the component the panel adds, the chart inside that component, and
 * the release of the chart's resources when the panel goes.
 */
public interface ChartHandler {

	/**
	 * Told by a chart's presenter when the data it shows was (re)loaded, so the chart's views
	 * redraw it.
	 */
	veldaren.wintab.WintabEvent LOADING = new veldaren.wintab.WintabEventBase() {
		@Override
		public boolean isDataEvent() {
			return true;
		}

		@Override
		public String toString() {
			return "LOADING";
		}
	};

	/** The component to add to the panel, e.g. the chart with its controls. */
	Component getComponent();

	/** The chart itself, inside getComponent(). */
	Component getChartComponent();

	/** Releases the chart and the data it subscribed. */
	void destroy();
}
