package belvalio;

import java.util.LinkedHashMap;
import java.util.Map;

import jfix.ColumnFilter;

import pelbetec.order.DestinationSettings;

/**
 * How an incoming order is split into routed tickets: the quantity each ticket takes, the
 * settings of each destination, and whether the choices are kept as the default for later orders.
 */
public class RouteMultipleTicketsSettings
{
  private final BlotterSettings2 m_blotterSettings = new BlotterSettings2();
  private final Map<ColumnFilter, DestinationSettings> m_destinationSettings = new LinkedHashMap<>();
  private boolean m_saveAsDefault = true;

  /** The quantity each routed ticket takes. */
  public BlotterSettings2 getBlotterSettings()
  {
    return m_blotterSettings;
  }

  /** The settings of each destination tickets are routed to, by destination. */
  public Map<ColumnFilter, DestinationSettings> getDestinationSettings()
  {
    return m_destinationSettings;
  }

  /** True when the choices are kept as the default for later orders. */
  public boolean isSaveAsDefault()
  {
    return m_saveAsDefault;
  }

  public void setSaveAsDefault(boolean saveAsDefault)
  {
    m_saveAsDefault = saveAsDefault;
  }

  /** A copy whose changes leave these settings alone. */
  public RouteMultipleTicketsSettings copy()
  {
    RouteMultipleTicketsSettings copy = new RouteMultipleTicketsSettings();
    WindowsSettings.copy(m_blotterSettings, copy.m_blotterSettings);
    copy.m_destinationSettings.putAll(m_destinationSettings);
    copy.m_saveAsDefault = m_saveAsDefault;
    return copy;
  }
}
