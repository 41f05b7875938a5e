package belvalio.chart;

import java.util.Comparator;

/**
 * Orders of the graphs of a chart.
 */
final class GraphOrder {

  /** By the graph's order number. */
  static final Comparator<TwsGraphSettings> a = Comparator.comparingInt(TwsGraphSettings::getOrder);

  private GraphOrder() {
  }
}
