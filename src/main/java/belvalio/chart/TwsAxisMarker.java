package belvalio.chart;

import java.io.Serializable;

import mivalia.DontObfuscate;

/**
 * A marker line on a chart axis: a horizontal one at a price or a vertical one at a time.
 */
public class TwsAxisMarker implements Serializable, DontObfuscate, MarkerPosition {

  private static final long serialVersionUID = 1L;

  private boolean m_vertical;

  private double m_value;

  private boolean m_alert;

  /** Whether the marker is a vertical line at a time rather than a horizontal one at a price. */
  public boolean isVertical() {
    return m_vertical;
  }

  /** The price of a horizontal marker or the time of a vertical one. */
  @Override
  public double getValue() {
    return m_value;
  }

  @Override
  public void setValue(double value) {
    m_value = value;
  }

  /** Whether the marker is an alert line. */
  public boolean isAlert() {
    return m_alert;
  }

  /** A new marker with the same direction, value and alert flag. */
  public TwsAxisMarker copy() {
    TwsAxisMarker copy = new TwsAxisMarker();
    copy.m_vertical = m_vertical;
    copy.m_value = m_value;
    copy.m_alert = m_alert;
    return copy;
  }

  @Override
  public String toString() {
    return (m_vertical ? "vertical@" : "horizontal@") + m_value + (m_alert ? " alert" : "");
  }
}
