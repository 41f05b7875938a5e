package trader.common.chart;

import cybezo.settings.ChartWindowConfig;

/**
 * A window configuration that carries the settings of the chart the window shows.
 */
public interface ChartConfigProvider
{
	/** The settings of the window's chart. */
	ChartWindowConfig getChartConfig();
}
