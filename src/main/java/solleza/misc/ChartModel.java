package solleza.misc;

import belvalio.chart.TwsChartSettings;

/**
 * The model of one chart: the settings its title and graphs come from.
 */
public class ChartModel {

    private final TwsChartSettings settings;

    public ChartModel(TwsChartSettings settings) {
        this.settings = settings;
    }

    /** The settings of the chart's graphs. */
    public TwsChartSettings getSettings() {
        return settings;
    }

    /** The title the chart shows. */
    public String getTitleText() {
        return settings.getTitleText();
    }
}
