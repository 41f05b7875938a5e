package jtable.basic;

/** A column whose values are metrics of a known kind. */
public interface MetricColumn
{
  IRowsMetrics.MetricRange getMetricRange();
}
