package belvalio.chart;

import jclient.Contract2;

/**
 * Moves each graph of a chart to the contract of the replacement criteria; the chart's primary
 * graph also gives the chart its new title.
 */
class EventTypeMapping implements GraphVisitor {

  private final TwsChartSettings chart;

  private final EdtTask replacement;

  EventTypeMapping(TwsChartSettings chart, EdtTask replacement) {
    this.chart = chart;
    this.replacement = replacement;
  }

  @Override
  public void a(TwsGraphSettings graph) {
    Contract2 contract = replacement.getContract();
    if (contract == null) {
      return;
    }
    graph.setContract(contract);
    if (graph == chart.getPrimaryGraph()) {
      chart.b_14(TwsChartSettings.describeContract(contract).toString());
    }
  }
}
