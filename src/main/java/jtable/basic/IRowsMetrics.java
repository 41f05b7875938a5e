package jtable.basic;

/** Metrics computed over the rows of a table. */
public interface IRowsMetrics
{
  /** The kind of number a metric column shows, which decides how it is scaled and printed. */
  enum MetricRange
  {
    /** A plain number. */
    NUMERIC(false, 1),
    /** A percentage, stored as percent points. */
    PCT(true, 1),
    /** A ratio such as 1.25. */
    RATIO(false, 1),
    /** A ratio shown as a percentage: 0.25 prints as 25%. */
    RATIO_PCT(true, 100);

    private final boolean m_percent;
    private final double m_scale;

    MetricRange(boolean percent, double scale)
    {
      m_percent = percent;
      m_scale = scale;
    }

    /** True when values print with a percent sign. */
    public boolean isPercentFormatting()
    {
      return m_percent;
    }

    /** The number to show for a stored value. */
    public double scale(double value)
    {
      return value * m_scale;
    }
  }
}
