package belvalio.chart;

import java.awt.geom.Rectangle2D;
import java.io.Serializable;

import mivalia.DontObfuscate;

/**
 * A text placed on a chart at a time and price; its bounds are known once it is laid out.
 */
public class TwsTextAnnotation implements Serializable, DontObfuscate {

  private static final long serialVersionUID = 1L;

  private String m_text;

  private long m_time;

  private double m_price;

  private transient Rectangle2D bounds;

  /** Where the text was last drawn, or null before it is laid out. */
  public Rectangle2D getBounds() {
    return bounds;
  }

  /** A new annotation with the same text and place. */
  public TwsTextAnnotation copy() {
    TwsTextAnnotation copy = new TwsTextAnnotation();
    copy.m_text = m_text;
    copy.m_time = m_time;
    copy.m_price = m_price;
    copy.bounds = bounds == null ? null : (Rectangle2D) bounds.clone();
    return copy;
  }

  @Override
  public String toString() {
    return m_text + "@" + m_time + "," + m_price;
  }
}
