package belvalio.chart;

import java.io.Serializable;

import mivalia.DontObfuscate;

/**
 * A trend line drawn on a chart: two points given as time in milliseconds and price.
 */
public class TwsChartAnnotation implements Serializable, DontObfuscate {

  private static final long serialVersionUID = 1L;

  /** How the end of the line is drawn. */
  public enum ArrowType {
    LINE,
    SOLID
  }

  /** One end of the line, or both. */
  public enum ArrowEnd {
    P1,
    P2,
    BOTH
  }

  private long m_time1;

  private double m_price1;

  private long m_time2;

  private double m_price2;

  /** A new annotation with the same points. */
  public TwsChartAnnotation copy() {
    TwsChartAnnotation copy = new TwsChartAnnotation();
    copy.m_time1 = m_time1;
    copy.m_price1 = m_price1;
    copy.m_time2 = m_time2;
    copy.m_price2 = m_price2;
    return copy;
  }

  @Override
  public String toString() {
    return "[" + m_time1 + "," + m_price1 + " - " + m_time2 + "," + m_price2 + "]";
  }
}
