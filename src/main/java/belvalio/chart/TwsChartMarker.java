package belvalio.chart;

import cybezo.settings.AdjustableChartColor;

import mivalia.DontObfuscate;

/**
 * Something the user draws on a chart: an axis marker line, a trend line or a text. It tells its
 * kind, where it lies, how far a point is from it, and keeps its colour, handle radius and plot.
 */
public abstract class TwsChartMarker implements DontObfuscate {

  private static final long serialVersionUID = 1L;

  /** Key of the subchart the marker is drawn on; null for the primary one. */
  private String m_subchart;

  /** Id of the plot the marker was last placed on; 0 while never placed. */
  private transient int m_plotId;

  /** Colour chosen for the marker; null draws it in the chart's default colour. */
  private AdjustableChartColor m_color;

  /** Radius of the handles drawn at the marker's points, in pixels. */
  private int m_radius;

  /** Whether this is a TwsAxisMarker line. */
  public boolean isAxisMarker() {
    return false;
  }

  /** Whether this is a TwsChartAnnotation trend line. */
  public boolean isAnnotation() {
    return false;
  }

  /** Whether this is a TwsTextAnnotation text. */
  public boolean isTextAnnotation() {
    return false;
  }

  public String getSubchartKey() {
    return m_subchart;
  }

  public int getPlotId() {
    return m_plotId;
  }

  public void setPlotId(int plotId) {
    m_plotId = plotId;
  }

  public AdjustableChartColor getColor() {
    return m_color;
  }

  public void setColor(AdjustableChartColor color) {
    m_color = color;
  }

  public int getRadius() {
    return m_radius;
  }

  public void setRadius(int radius) {
    m_radius = radius;
  }

  /** The price the marker stands at (for a line, its first point). */
  public abstract double getValue();

  /** Moves the marker to the price, keeping its shape. */
  public abstract void setValue(double value);

  /** Moves the marker so that it lies at the point (time, price). */
  public abstract void setPosition(double domainValue, double rangeValue);

  /** Distance from a point (time, price) to the marker, in data units. */
  public abstract double distanceTo(double x, double y);
}
