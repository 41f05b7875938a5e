package belvalio.chart;

/**
 * Told when the chart (or book) it listens to has new data; the value carries what changed, or
 * nothing for Void listeners.
 */
public interface ChartCallback<T>
{
  void onChartChanged(T value);
}
