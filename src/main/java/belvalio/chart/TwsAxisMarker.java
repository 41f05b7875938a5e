package belvalio.chart;

import java.io.Serializable;

import com.ib.chart.AxisMarker;
import com.ib.chart.charting.ChartDataSet;
import com.ib.chart.charting.axis.AxisEntry;
import com.ib.chart.charting.axis.ValueAxis2;

import cybezo.settings.ChartColorMgr;
import cybezo.settings.ChartDisplayColor;

import mivalia.DontObfuscate;

import org.jfree.ui.RectangleEdge;
import org.jfree.ui.TextAnchor;

/**
 * A marker line on a chart axis: a horizontal one at a price or a vertical one at a time.
 */
public class TwsAxisMarker extends TwsChartMarker implements Serializable, DontObfuscate, MarkerPosition, AxisMarker {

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
  public boolean isAxisMarker() {
    return true;
  }

  /**
   * The label of a visible marker on the axis along its direction: a vertical marker on a top or
   * bottom axis, a horizontal one on a left or right axis, while its value is in the axis range.
   */
  @Override
  public AxisEntry createAxisEntry(ValueAxis2 axis, RectangleEdge location, ChartColorMgr chartColorMgr, ChartDataSet dataSet) {
    if (!m_visible || axis == null || m_vertical != RectangleEdge.isTopOrBottom(location) || !axis.isShown(m_value)) {
      return null;
    }
    TextAnchor anchor;
    if (location == RectangleEdge.LEFT) {
      anchor = TextAnchor.CENTER_RIGHT;
    } else if (location == RectangleEdge.RIGHT) {
      anchor = TextAnchor.CENTER_LEFT;
    } else if (location == RectangleEdge.TOP) {
      anchor = TextAnchor.BOTTOM_CENTER;
    } else {
      anchor = TextAnchor.TOP_CENTER;
    }
    ChartDisplayColor color = getColor() != null ? getColor()
        : m_alert ? chartColorMgr.getAlert() : chartColorMgr.getChartTrendlineMarkerColor();
    return new AxisEntry(Double.valueOf(m_value), axis.formatValue(m_value), anchor, 0.0, dataSet.getColor(color));
  }

  @Override
  public String toString() {
    return (m_vertical ? "vertical@" : "horizontal@") + m_value + (m_alert ? " alert" : "");
  }
}
