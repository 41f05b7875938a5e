package feature.tape.navigation;

import belvalio.chart.TwsChartSettings;
import belvalio.chart.TwsGraphSettings;

import feature.timesales.TimeFrame;

/** The settings of a tape changed: the chart and graph settings and the time frame it now shows. */
public class SettingsChangeEvent {

    private final TwsChartSettings chartSettings;
    private final TwsGraphSettings graphSettings;
    private final TimeFrame timeFrame;

    public SettingsChangeEvent(TwsChartSettings chartSettings, TwsGraphSettings graphSettings, TimeFrame timeFrame) {
        this.chartSettings = chartSettings;
        this.graphSettings = graphSettings;
        this.timeFrame = timeFrame;
    }

    public TwsChartSettings getChartSettings() {
        return chartSettings;
    }

    public TwsGraphSettings getGraphSettings() {
        return graphSettings;
    }

    public TimeFrame getTimeFrame() {
        return timeFrame;
    }
}
