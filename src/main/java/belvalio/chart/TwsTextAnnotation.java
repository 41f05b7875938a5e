package belvalio.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

import mivalia.DontObfuscate;

/**
 * A text placed on a chart at a time and price; its bounds are known once it is laid out.
 */
public class TwsTextAnnotation extends TwsChartMarker implements Serializable, DontObfuscate {

  private static final long serialVersionUID = 1L;

  private String m_text;

  private long m_time;

  private double m_price;

  private transient Rectangle2D bounds;

  private Font m_font;

  private int m_lineWidth = 1;

  private Color m_backgroundColor;

  private Color m_borderColor;

  private boolean m_borderVisible = true;

  /** Top-right corner of the drawn box in data units (time, price); null before it is laid out. */
  private transient Point2D.Double m_topRight;

  /** The text; lines are separated by new-line characters. */
  public String getText() {
    return m_text == null ? "" : m_text;
  }

  /** Time of the bottom-left corner of the text, on the chart's domain axis. */
  public double getX1() {
    return m_time;
  }

  /** Price of the bottom-left corner of the text, on the chart's range axis. */
  public double getY1() {
    return m_price;
  }

  /** The font of the text; the dialog font when none was chosen. */
  public Font getFont() {
    return m_font != null ? m_font : new Font(Font.DIALOG, Font.PLAIN, 12);
  }

  /** Width of the border line in pixels. */
  public int getLineWidth() {
    return m_lineWidth;
  }

  /** Fill colour of the box; null for a transparent box. */
  public Color getBackgroundColor() {
    return m_backgroundColor;
  }

  /** Colour of the border line. */
  public Color getBorderColor() {
    return m_borderColor;
  }

  public boolean isBorderVisible() {
    return m_borderVisible;
  }

  /** Keeps the top-right corner of the drawn box, in data units, for hit tests. */
  public void setTopRight(Point2D.Double topRight) {
    m_topRight = topRight;
  }

  /** The text box in data units (time, price); empty at the bottom-left corner before layout. */
  Rectangle2D dataBox() {
    double right = m_topRight == null ? m_time : Math.max(m_time, m_topRight.getX());
    double top = m_topRight == null ? m_price : Math.max(m_price, m_topRight.getY());
    return new Rectangle2D.Double(m_time, m_price, right - m_time, top - m_price);
  }

  /**
   * Distance in data units from a point to the text box: 0 inside it, else to its nearest edge.
   * Before the box is laid out, the distance to its bottom-left corner.
   */
  public double distanceTo(double x, double y) {
    Rectangle2D box = dataBox();
    double left = box.getMinX();
    double bottom = box.getMinY();
    double right = box.getMaxX();
    double top = box.getMaxY();
    double dx = x < left ? left - x : x > right ? x - right : 0;
    double dy = y < bottom ? bottom - y : y > top ? y - top : 0;
    return Math.hypot(dx, dy);
  }

  /** Where the text was last drawn, or null before it is laid out. */
  public Rectangle2D getBounds() {
    return bounds;
  }

  @Override
  public boolean isTextAnnotation() {
    return true;
  }

  /** The price of the bottom-left corner. */
  @Override
  public double getValue() {
    return m_price;
  }

  /** Moves the text up or down so that its bottom-left corner is at the price. */
  @Override
  public void setValue(double value) {
    setPosition(m_time, value);
  }

  /** Moves the text so that its bottom-left corner is at the time and price; the laid out box moves along. */
  @Override
  public void setPosition(double domainValue, double rangeValue) {
    long time = (long) domainValue;
    if (m_topRight != null) {
      m_topRight = new Point2D.Double(m_topRight.getX() + (time - m_time), m_topRight.getY() + (rangeValue - m_price));
    }
    m_time = time;
    m_price = rangeValue;
  }

  /** A new annotation with the same text and place. */
  public TwsTextAnnotation copy() {
    TwsTextAnnotation copy = new TwsTextAnnotation();
    copy.m_text = m_text;
    copy.m_time = m_time;
    copy.m_price = m_price;
    copy.m_font = m_font;
    copy.m_lineWidth = m_lineWidth;
    copy.m_backgroundColor = m_backgroundColor;
    copy.m_borderColor = m_borderColor;
    copy.m_borderVisible = m_borderVisible;
    copy.m_topRight = m_topRight == null ? null : (Point2D.Double) m_topRight.clone();
    copy.bounds = bounds == null ? null : (Rectangle2D) bounds.clone();
    return copy;
  }

  @Override
  public String toString() {
    return m_text + "@" + m_time + "," + m_price;
  }
}
