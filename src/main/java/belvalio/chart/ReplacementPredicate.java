package belvalio.chart;

/**
 * Graphs of a chart that match the criteria being replaced.
 */
class ReplacementPredicate implements SettingsPredicate {

  private final TwsChartSettings chart;

  private final EdtTask existing;

  ReplacementPredicate(TwsChartSettings chart, EdtTask existing) {
    this.chart = chart;
    this.existing = existing;
  }

  @Override
  public boolean matches(TwsGraphSettings graph) {
    return chart.getGraphKey(graph) != null && graph.b(existing);
  }
}
