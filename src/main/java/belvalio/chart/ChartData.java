package belvalio.chart;

/** Data handed to a chart view, e.g. the contracts the user picked; read by key. */
public interface ChartData
{
  /** True when the data carries nothing to show. */
  boolean isEmpty();

  /** The value under the key; null when the data has none. */
  Object get(ChartKey key);
}
