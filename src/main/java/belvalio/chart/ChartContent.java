package belvalio.chart;

/**
 * What a chart window is asked to open with: the values of the chart request.
 */
public class ChartContent extends EdtTask {

  /** True when the content names a contract to chart. */
  public boolean hasContract() {
    return getContract() != null;
  }
}
