package belvalio.chart;

/**
 * Graph tests used when the contracts of a chart are listed.
 */
final class GraphFilters {

  /** Graphs with a contract of their own: not indicators. */
  static final SettingsPredicate a = graph -> !graph.E() && graph.getSymbol() != null;

  /** Visible graphs with a contract of their own. */
  static final SettingsPredicate b = graph -> !graph.E() && graph.Q() && graph.getSymbol() != null;

  private GraphFilters() {
  }
}
