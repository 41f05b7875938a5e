package belvalio.chart;

import java.io.Serializable;

import mivalia.DontObfuscate;

/**
 * A trend line drawn on a chart: two points given as time in milliseconds and price.
 */
public class TwsChartAnnotation extends TwsChartMarker implements Serializable, DontObfuscate {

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
    BOTH;

    /** The head at this end of the annotation (for BOTH the one at the first point); null for none. */
    public ChartArrow access(TwsChartAnnotation annotation) {
      return this == P2 ? annotation.m_arrow2 : annotation.m_arrow1;
    }

    public boolean hasArrow(TwsChartAnnotation annotation) {
      return access(annotation) != null;
    }

    /** Puts the head at this end (at both ends, as copies, for BOTH); null removes it. */
    public void assign(TwsChartAnnotation annotation, ChartArrow arrow) {
      if (this != P2) {
        annotation.m_arrow1 = this == BOTH && arrow != null ? arrow.copy() : arrow;
      }
      if (this != P1) {
        annotation.m_arrow2 = this == BOTH && arrow != null ? arrow.copy() : arrow;
      }
    }
  }

  private ChartArrow m_arrow1;

  private ChartArrow m_arrow2;

  private long m_time1;

  private double m_price1;

  private long m_time2;

  private double m_price2;

  /** Key of the subchart the line is drawn on. */
  private String m_subchartKey;

  /** Domain extent of the line as laid out on screen; 0 until set. */
  private transient double m_width;

  public String getSubchartKey() {
    return m_subchartKey;
  }

  /** Sets the domain extent of the line as laid out, which may differ from X2 - X1 over gaps. */
  public void setWidth(double width) {
    m_width = width;
  }

  /** Domain value of the second end as laid out. */
  private double layoutX2() {
    if (m_width <= 0) {
      return m_time2;
    }
    return m_time2 >= m_time1 ? m_time1 + m_width : m_time1 - m_width;
  }

  /** Whether a point lies within the line's bounding box widened by dX and dY on each side. */
  public boolean hits(double x, double y, double dX, double dY) {
    double x2 = layoutX2();
    return x >= Math.min(m_time1, x2) - dX && x <= Math.max(m_time1, x2) + dX
        && y >= Math.min(m_price1, m_price2) - dY && y <= Math.max(m_price1, m_price2) + dY;
  }

  /** Distance from a point to the line segment, in data units. */
  public double distanceTo(double x, double y) {
    return java.awt.geom.Line2D.ptSegDist(m_time1, m_price1, layoutX2(), m_price2, x, y);
  }

  /** Time of the first point, on the chart's domain axis. */
  public double getX1() {
    return m_time1;
  }

  /** Price of the first point, on the chart's range axis. */
  public double getY1() {
    return m_price1;
  }

  /** Time of the second point. */
  public double getX2() {
    return m_time2;
  }

  /** Price of the second point. */
  public double getY2() {
    return m_price2;
  }

  @Override
  public boolean isAnnotation() {
    return true;
  }

  /** The price of the first point. */
  @Override
  public double getValue() {
    return m_price1;
  }

  /** Moves the line up or down so that its first point is at the price. */
  @Override
  public void setValue(double value) {
    m_price2 += value - m_price1;
    m_price1 = value;
  }

  /** Moves the whole line so that its first point is at the time and price. */
  @Override
  public void setPosition(double domainValue, double rangeValue) {
    long time = (long) domainValue;
    m_time2 += time - m_time1;
    m_price2 += rangeValue - m_price1;
    m_time1 = time;
    m_price1 = rangeValue;
  }

  /** The point of the line (as laid out) nearest to the centre of the area, in data units. */
  public java.awt.geom.Point2D toPoint(java.awt.geom.Rectangle2D area) {
    double x = area.getCenterX();
    double y = area.getCenterY();
    double x2 = layoutX2();
    double dx = x2 - m_time1;
    double dy = m_price2 - m_price1;
    double lengthSq = dx * dx + dy * dy;
    double t = lengthSq == 0 ? 0 : ((x - m_time1) * dx + (y - m_price1) * dy) / lengthSq;
    t = Math.max(0, Math.min(1, t));
    return new java.awt.geom.Point2D.Double(m_time1 + t * dx, m_price1 + t * dy);
  }

  /** A new annotation with the same points. */
  public TwsChartAnnotation copy() {
    TwsChartAnnotation copy = new TwsChartAnnotation();
    copy.m_time1 = m_time1;
    copy.m_price1 = m_price1;
    copy.m_time2 = m_time2;
    copy.m_price2 = m_price2;
    copy.m_subchartKey = m_subchartKey;
    copy.m_width = m_width;
    copy.m_arrow1 = m_arrow1 == null ? null : m_arrow1.copy();
    copy.m_arrow2 = m_arrow2 == null ? null : m_arrow2.copy();
    return copy;
  }

  @Override
  public String toString() {
    return "[" + m_time1 + "," + m_price1 + " - " + m_time2 + "," + m_price2 + "]";
  }
}
