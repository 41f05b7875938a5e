package belvalio.chart;

import cybezo.settings.ChartWindowConfig;

/**
 * Brings a graph that was moved to another contract in line with its window and chart.
 */
final class MovedGraphAligner {

  private MovedGraphAligner() {
  }

  /** Gives the graph the window's bar type when it has no step, and the chart's hours. */
  static void a(ChartWindowConfig config, TwsChartSettings chart, TwsGraphSettings graph) {
    if (graph.getStep() == null && config.getBarType() != null) {
      graph.setStep(config.getBarType());
    }
    graph.setRthOnly(chart.isUseRth());
  }
}
