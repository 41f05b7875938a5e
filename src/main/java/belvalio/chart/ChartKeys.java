package belvalio.chart;

/**
 * Keys of the values a chart view describes itself with, e.g. to the panels that follow it.
 */
public enum ChartKeys
{
  /** The contract the chart shows. */
  CONTRACT
}
