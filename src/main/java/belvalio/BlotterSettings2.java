package belvalio;

import java.io.Serializable;

import jclient.record.MarketDataUnit;

/**
 * Settings of an order blotter: how its rows are sorted, which orders its size filter lets
 * through (a number of lots, a percent of the size, or a percent of a market data value such as
 * the average volume), and how much each routed ticket takes (a fixed quantity, a percent of the
 * order or of its remaining size, or a percent of the volume). Integer.MAX_VALUE marks a count or
 * quantity not entered, Double.MAX_VALUE a percent not entered.
 */
public class BlotterSettings2 extends jclient.BlotterViewSettings implements Serializable
{
  private static final long serialVersionUID = 1L;

  private final SortableTableConfiguration m_sortConfiguration = new SortableTableConfiguration();

  /** What the blotter's action column does when clicked. */
  public static class ActionColumnSettings implements Serializable
  {
    private static final long serialVersionUID = 1L;

    private BlotterActionColumnAction m_action = BlotterActionColumnAction.CREATE_NESTED_ORDER;

    public BlotterActionColumnAction getAction()
    {
      return m_action;
    }

    public void setAction(BlotterActionColumnAction action)
    {
      m_action = action != null ? action : BlotterActionColumnAction.CREATE_NESTED_ORDER;
    }
  }

  private final ActionColumnSettings m_actionColumn = new ActionColumnSettings();

  public ActionColumnSettings getActionColumn()
  {
    return m_actionColumn;
  }

  private java.io.File m_xslFile;

  /** The stylesheet ticket exports are rendered with; the default blotter stylesheet until one is chosen. */
  public java.io.File getXslFile()
  {
    return m_xslFile != null ? m_xslFile : feature.blotter.BlotterEmailConfig.getDefaultXslFile();
  }

  /** Chooses the stylesheet; null goes back to the default one. */
  public void setXslFile(java.io.File file)
  {
    m_xslFile = file;
  }

  /** The column layouts of the session's blotters, shared with the blotters themselves. */
  public feature.blotter.BlotterConfig getBlotterConfig()
  {
    return jclient.ClientContext.getInstance().getBlotterServices().getConfig();
  }

  private boolean m_percentMode;
  private boolean m_marketDataMode;
  private boolean m_unrestricted = true;
  private boolean m_optionEnabled;
  private int m_lotCount = Integer.MAX_VALUE;
  private int m_volume = Integer.MAX_VALUE;
  private double m_percent = Double.MAX_VALUE;
  private int m_percentSize = Integer.MAX_VALUE;
  private double m_marketDataPercent = Double.MAX_VALUE;
  private int m_marketDataSize = Integer.MAX_VALUE;
  private MarketDataUnit m_marketDataUnit = MarketDataUnit.AVERAGE_VOLUME;

  private boolean m_excluded;
  private boolean m_percentOfVolume;
  private double m_volumePercent = Double.MAX_VALUE;
  private MarketDataUnit m_volumeUnit = MarketDataUnit.AVERAGE_VOLUME;
  private boolean m_percentOfOrder;
  private double m_orderPercent = Double.MAX_VALUE;
  private boolean m_percentOfRemaining;
  private double m_remainingPercent = Double.MAX_VALUE;
  private int m_quantity = Integer.MAX_VALUE;
  private boolean m_limitToOrderQuantity = true;

  public SortableTableConfiguration getSortConfiguration()
  {
    return m_sortConfiguration;
  }

  private boolean m_buttonsReenableOn;

  /** True when the blotter's ticket filter panel is shown in full rather than docked. */
  private boolean m_filterPanelMaximized;

  public boolean isFilterPanelMaximized()
  {
    return m_filterPanelMaximized;
  }

  public void setFilterPanelMaximized(boolean filterPanelMaximized)
  {
    m_filterPanelMaximized = filterPanelMaximized;
  }

  /** True while buttons disabled after use are enabled again, so that they can be pressed again. */
  public boolean isButtonsReenableOn()
  {
    return m_buttonsReenableOn;
  }

  public void setButtonsReenableOn(boolean buttonsReenableOn)
  {
    m_buttonsReenableOn = buttonsReenableOn;
  }

  /** True when the filter goes by a percent of the order size. */
  public boolean isPercentMode()
  {
    return m_percentMode;
  }

  public void setPercentMode(boolean percentMode)
  {
    m_percentMode = percentMode;
  }

  /** True when the filter goes by a percent of a market data value. */
  public boolean isMarketDataMode()
  {
    return m_marketDataMode;
  }

  public void setMarketDataMode(boolean marketDataMode)
  {
    m_marketDataMode = marketDataMode;
  }

  /** True when the filter lets every order through. */
  public boolean isUnrestricted()
  {
    return m_unrestricted;
  }

  public void setUnrestricted(boolean unrestricted)
  {
    m_unrestricted = unrestricted;
  }

  /** True when the filter's extra option is switched on. */
  public boolean isOptionEnabled()
  {
    return m_optionEnabled;
  }

  public void setOptionEnabled(boolean enabled)
  {
    m_optionEnabled = enabled;
  }

  private boolean m_deskFilterDefault;
  private boolean m_alwaysRefreshDestination;

  /** Whether the owner filter starts on the desk rather than on the current user. */
  public boolean isDeskFilterDefault()
  {
    return m_deskFilterDefault;
  }

  public void setDeskFilterDefault(boolean deskFilterDefault)
  {
    m_deskFilterDefault = deskFilterDefault;
  }

  /** Whether routing an order always refreshes its destination, even where a blotter shows it. */
  public boolean isAlwaysRefreshDestination()
  {
    return m_alwaysRefreshDestination;
  }

  public void setAlwaysRefreshDestination(boolean alwaysRefreshDestination)
  {
    m_alwaysRefreshDestination = alwaysRefreshDestination;
  }

  public int getLotCount()
  {
    return m_lotCount;
  }

  public void setLotCount(int lotCount)
  {
    m_lotCount = lotCount;
  }

  public int getVolume()
  {
    return m_volume;
  }

  public void setVolume(int volume)
  {
    m_volume = volume;
  }

  public double getPercent()
  {
    return m_percent;
  }

  public void setPercent(double percent)
  {
    m_percent = percent;
  }

  public int getPercentSize()
  {
    return m_percentSize;
  }

  public void setPercentSize(int size)
  {
    m_percentSize = size;
  }

  public double getMarketDataPercent()
  {
    return m_marketDataPercent;
  }

  public void setMarketDataPercent(double percent)
  {
    m_marketDataPercent = percent;
  }

  public int getMarketDataSize()
  {
    return m_marketDataSize;
  }

  public void setMarketDataSize(int size)
  {
    m_marketDataSize = size;
  }

  /** The market data value the filter's percent is of. */
  public MarketDataUnit getMarketDataUnit()
  {
    return m_marketDataUnit;
  }

  public void setMarketDataUnit(MarketDataUnit unit)
  {
    m_marketDataUnit = unit;
  }

  /** True when the blotter's orders take no template quantity. */
  public boolean isExcluded()
  {
    return m_excluded;
  }

  public void setExcluded(boolean excluded)
  {
    m_excluded = excluded;
  }

  private boolean m_ownerFilterEnabled = true;

  /** Whether the blotter's owner filter applies; while off, orders with an owner set are left out. */
  public boolean isOwnerFilterEnabled()
  {
    return m_ownerFilterEnabled;
  }

  public void setOwnerFilterEnabled(boolean enabled)
  {
    m_ownerFilterEnabled = enabled;
  }

  /** True when a ticket takes a percent of the volume. */
  public boolean isPercentOfVolume()
  {
    return m_percentOfVolume;
  }

  public void setPercentOfVolume(boolean percentOfVolume)
  {
    m_percentOfVolume = percentOfVolume;
  }

  public double getVolumePercent()
  {
    return m_volumePercent;
  }

  public void setVolumePercent(double percent)
  {
    m_volumePercent = percent;
  }

  /** The market data value the ticket's percent of volume is of. */
  public MarketDataUnit getVolumeUnit()
  {
    return m_volumeUnit;
  }

  public void setVolumeUnit(MarketDataUnit unit)
  {
    m_volumeUnit = unit;
  }

  /** True when a ticket takes a percent of the order size. */
  public boolean isPercentOfOrder()
  {
    return m_percentOfOrder;
  }

  public void setPercentOfOrder(boolean percentOfOrder)
  {
    m_percentOfOrder = percentOfOrder;
  }

  public double getOrderPercent()
  {
    return m_orderPercent;
  }

  /** The percent of the order size a ticket takes; the same as getOrderPercent. */
  public double getPercentOfOrder()
  {
    return getOrderPercent();
  }

  public void setOrderPercent(double percent)
  {
    m_orderPercent = percent;
  }

  /** True when a ticket takes a percent of the order's remaining size. */
  public boolean isPercentOfRemaining()
  {
    return m_percentOfRemaining;
  }

  public void setPercentOfRemaining(boolean percentOfRemaining)
  {
    m_percentOfRemaining = percentOfRemaining;
  }

  public double getPercentOfRemaining()
  {
    return m_remainingPercent;
  }

  public void setRemainingPercent(double percent)
  {
    m_remainingPercent = percent;
  }

  /** The fixed quantity a ticket takes. */
  public int getQuantity()
  {
    return m_quantity;
  }

  public void setQuantity(int quantity)
  {
    m_quantity = quantity;
  }

  /** The fixed quantity a ticket takes; the same as getQuantity. */
  public int getFixedQuantity()
  {
    return getQuantity();
  }

  /** True when a ticket never takes more than the order's own quantity. */
  public boolean isLimitToOrderQuantity()
  {
    return m_limitToOrderQuantity;
  }

  public void setLimitToOrderQuantity(boolean limit)
  {
    m_limitToOrderQuantity = limit;
  }
}
