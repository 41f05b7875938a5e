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

  private boolean m_visible = true;

  public boolean isVisible() {
    return m_visible;
  }

  /** Moves the marker to a point: a vertical marker takes its time, a horizontal one its price. */
  public void setPosition(double domainValue, double rangeValue) {
    m_value = m_vertical ? domainValue : rangeValue;
  }

  /** Distance from a point to the marker line along the marker's axis. */
  public double distanceTo(double x, double y) {
    return Math.abs((m_vertical ? x : y) - m_value);
  }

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
    copy.m_visible = m_visible;
    return copy;
  }

  @Override
  public String toString() {
    return (m_vertical ? "vertical@" : "horizontal@") + m_value + (m_alert ? " alert" : "");
  }
}
