package solleza.misc;

import belvalio.chart.TwsChartSettings;
import belvalio.chart.TwsGraphSettings;

/**
 * The present state of a chart as the study actions read it: which graph is the primary one.
 */
public class ChartState {

  private final TwsChartSettings settings;

  public ChartState(TwsChartSettings settings) {
    this.settings = settings;
  }

  /** The chart's primary graph, or null while the chart shows none. */
  public TwsGraphSettings getPrimaryGraph() {
    return settings.getPrimaryGraph();
  }
}
