package belvalio.chart;

import cybezo.settings.ChartWindowConfig;

import jclient.ClientContext;

/**
 * Makes the settings of new charts from the settings of their chart window.
 */
public final class ChartSettingsFactory {

  private ChartSettingsFactory() {
  }

  /** A new chart of the window: its flavor and period, and a new id. */
  public static TwsChartSettings create(ChartWindowConfig config) {
    TwsChartSettings settings = new TwsChartSettings();
    settings.setWindowConfig(config);
    settings.setFlavor(config.getFlavor());
    settings.updatePeriod(config.getTimePeriod() != null ? config.getTimePeriod() : config.cf());
    settings.assignNewId();
    return settings;
  }

  /** A new chart of the window, with the session's config when the window has none. */
  public static TwsChartSettings create(ClientContext client, ChartWindowConfig config) {
    return create(config != null ? config : client.Q().h().j());
  }

  /**
   * A copy of the chart with its graphs for another window, with a new id; a subchart group id
   * of 0 keeps the chart's own group.
   */
  public static TwsChartSettings copy(TwsChartSettings original, ChartWindowConfig config, int subchartGroupId) {
    TwsChartSettings copy = original.copyWithGraphs();
    copy.setWindowConfig(config);
    if (subchartGroupId != 0) {
      copy.setSubchartGroupId(subchartGroupId);
    }
    copy.assignNewId();
    return copy;
  }
}
