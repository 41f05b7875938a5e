package belvalio.chart;

import java.util.List;

import solleza.settings.DataSetting;

/**
 * Graphs of a chart that must switch to the latest data setting: their setting is one of the
 * available ones, or the one asked for, and not the latest already.
 */
class StepCollector implements SettingsPredicate {

  private final TwsChartSettings chart;

  private final DataSetting latest;

  private final DataSetting assumed;

  private final List<DataSetting> settings;

  StepCollector(TwsChartSettings chart, DataSetting latest, DataSetting assumed, List<DataSetting> settings) {
    this.chart = chart;
    this.latest = latest;
    this.assumed = assumed;
    this.settings = settings;
  }

  @Override
  public boolean matches(TwsGraphSettings graph) {
    DataSetting current = graph.av();
    return chart.getGraphKey(graph) != null && current != latest
        && (current == assumed || settings.contains(current));
  }
}
