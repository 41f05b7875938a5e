package belvalio.chart;

import java.io.Serializable;

import mivalia.DontObfuscate;

/**
 * A marker line on a chart axis: a horizontal one at a price or a vertical one at a time.
 */
public class TwsAxisMarker implements Serializable, DontObfuscate {

  private static final long serialVersionUID = 1L;

  private TwsMarkerDirection m_direction = TwsMarkerDirection.horizontal;

  private double m_value;

  private boolean m_alert;

  public TwsMarkerDirection getDirection() {
    return m_direction;
  }

  /** Whether the marker is an alert line. */
  public boolean isAlert() {
    return m_alert;
  }

  /** A new marker with the same direction and value. */
  public TwsAxisMarker copy() {
    TwsAxisMarker copy = new TwsAxisMarker();
    copy.m_direction = m_direction;
    copy.m_value = m_value;
    copy.m_alert = m_alert;
    return copy;
  }

  @Override
  public String toString() {
    return m_direction + "@" + m_value;
  }
}
