package belvalio.chart;

/**
 * A chart or book that tells registered callbacks when its data changes.
 */
public interface ChartCallbackSource
{
  void addCallback(ChartCallback<?> callback);

  void removeCallback(ChartCallback<?> callback);
}
