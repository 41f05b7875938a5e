package belvalio.chart;

/** Width of a chart band, in standard deviations. */
public enum StdDevCount
{
  ONE(1),
  TWO(2),
  THREE(3);

  private final int m_count;

  StdDevCount(int count)
  {
    m_count = count;
  }

  /** Number of standard deviations. */
  public int count()
  {
    return m_count;
  }

  @Override
  public String toString()
  {
    return Integer.toString(m_count);
  }
}
