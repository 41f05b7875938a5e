package belvalio.chart;

import solleza.settings.DataSetting;

/**
 * Switches each graph of a chart to one data setting.
 */
class BaseOrderSetting implements GraphVisitor {

  private final TwsChartSettings chart;

  private final DataSetting setting;

  BaseOrderSetting(TwsChartSettings chart, DataSetting setting) {
    this.chart = chart;
    this.setting = setting;
  }

  @Override
  public void a(TwsGraphSettings graph) {
    graph.f(setting);
    if (graph == chart.getPrimaryGraph()) {
      chart.clearBarInflate();
    }
  }
}
