package belvalio;

import java.io.Serializable;

import jalrotor.AccountOrGroup;

import jcolumn.LayoutKeys;

/**
 * What a watchlist page saves with its content: the page's names, the layout and column layout it
 * shows, how it lists orders, the account it follows and how it is drawn. MainContent builds one
 * from an open page and rebuilds the page from it on restore.
 */
public class TickerPageSetting implements Serializable
{
  private static final long serialVersionUID = 1L;

  /** Format of settings written before the format version was saved. */
  private static final int FIRST_FORMAT_VERSION = 1;

  private final String m_pageId;
  private String m_title;
  private String m_tooltip;
  private String m_groupName;
  private String m_filter;
  private String m_layoutKey;
  private ShowOrderType m_orderMode;
  private boolean m_locked;
  private String m_accountId;
  private int m_headerStyle;
  private String m_grouping;
  private int m_rowHeight;
  private int m_columnLayoutId;
  private CompletedOrderSettings m_completedOrderSettings;
  private int m_fontSize;
  private int m_density;
  private int m_splitterPosition;
  private int m_displayMode;
  private boolean m_standalone;
  private int m_windowId;
  private boolean m_shared;
  private int m_formatVersion;
  private String m_desktopId;

  /** The setting of an open page, as MainContent saves it. */
  public TickerPageSetting(String pageId, String title, String tooltip, String groupName, String filter,
      LayoutKeys layoutKey, ShowOrderType orderMode, boolean locked, String accountId, int headerStyle,
      String grouping, int rowHeight, String columnLayoutId, CompletedOrderSettings completedOrderSettings,
      int fontSize, int density, int splitterPosition, int displayMode, boolean standalone)
  {
    m_pageId = pageId;
    m_title = title;
    m_tooltip = tooltip;
    m_groupName = groupName;
    m_filter = filter;
    m_layoutKey = layoutKey == null ? null : layoutKey.getKey();
    m_orderMode = orderMode;
    m_locked = locked;
    m_accountId = accountId;
    m_headerStyle = headerStyle;
    m_grouping = grouping;
    m_rowHeight = rowHeight;
    m_columnLayoutId = parseLayoutId(columnLayoutId);
    m_completedOrderSettings = completedOrderSettings;
    m_fontSize = fontSize;
    m_density = density;
    m_splitterPosition = splitterPosition;
    m_displayMode = displayMode;
    m_standalone = standalone;
    m_formatVersion = FIRST_FORMAT_VERSION;
  }

  /**
   * The setting of a page built from a configuration file: the page id, its name, the window it
   * opens in, the account it follows and the orders it lists; the rest keeps its default.
   */
  public TickerPageSetting(String pageId, String groupName, String filter, boolean locked, int fontSize,
      String title, boolean shared, boolean standalone, ShowOrderType orderMode, AccountOrGroup account,
      int windowId, String tooltip, String layoutKey, CompletedOrderSettings completedOrderSettings,
      boolean newsPanelVisible, boolean sortAscending, boolean continuousMode, String grouping)
  {
    m_pageId = pageId;
    m_groupName = groupName;
    m_filter = filter;
    m_locked = locked;
    m_fontSize = fontSize;
    m_title = title;
    m_shared = shared;
    m_standalone = standalone;
    m_orderMode = orderMode;
    m_accountId = account == null ? null : account.getName();
    m_windowId = windowId;
    m_tooltip = tooltip;
    m_layoutKey = layoutKey;
    m_completedOrderSettings = completedOrderSettings;
    m_grouping = grouping;
    m_formatVersion = FIRST_FORMAT_VERSION;
  }

  private static int parseLayoutId(String id)
  {
    if (id == null || id.trim().isEmpty())
    {
      return 0;
    }
    try
    {
      return Integer.parseInt(id.trim());
    }
    catch (NumberFormatException e)
    {
      return 0;
    }
  }

  /**
   * Brings a setting read from an older format up to date: a missing layout falls back to the
   * default one, a missing order mode lists all orders, and a missing order list setting is empty.
   */
  public void upgrade()
  {
    if (m_layoutKey == null || m_layoutKey.isEmpty())
    {
      m_layoutKey = LayoutKeys.DEFAULT.getKey();
    }
    if (m_orderMode == null)
    {
      m_orderMode = ShowOrderType.SHOW_ALL_ORDERS;
    }
    if (m_completedOrderSettings == null)
    {
      m_completedOrderSettings = new CompletedOrderSettings();
    }
    if (m_formatVersion < FIRST_FORMAT_VERSION)
    {
      m_formatVersion = FIRST_FORMAT_VERSION;
    }
  }

  public String getPageId()
  {
    return m_pageId;
  }

  public String getTitle()
  {
    return m_title;
  }

  public void setTitle(String title)
  {
    m_title = title;
  }

  public String getTooltip()
  {
    return m_tooltip;
  }

  public String getGroupName()
  {
    return m_groupName;
  }

  public String getFilter()
  {
    return m_filter;
  }

  public String getLayoutKey()
  {
    return m_layoutKey;
  }

  public ShowOrderType getOrderMode()
  {
    return m_orderMode;
  }

  public boolean isLocked()
  {
    return m_locked;
  }

  public String getAccountId()
  {
    return m_accountId;
  }

  public int getHeaderStyle()
  {
    return m_headerStyle;
  }

  public String getGrouping()
  {
    return m_grouping;
  }

  public int getRowHeight()
  {
    return m_rowHeight;
  }

  /** The id of the page's custom column layout; 0 or less for none. */
  public int getColumnLayoutId()
  {
    return m_columnLayoutId;
  }

  public CompletedOrderSettings getCompletedOrderSettings()
  {
    return m_completedOrderSettings;
  }

  public int getFontSize()
  {
    return m_fontSize;
  }

  public int getDensity()
  {
    return m_density;
  }

  public int getSplitterPosition()
  {
    return m_splitterPosition;
  }

  public int getDisplayMode()
  {
    return m_displayMode;
  }

  public boolean isStandalone()
  {
    return m_standalone;
  }

  public boolean isShared()
  {
    return m_shared;
  }

  public int getWindowId()
  {
    return m_windowId;
  }

  public int getFormatVersion()
  {
    return m_formatVersion;
  }

  public void setFormatVersion(int formatVersion)
  {
    m_formatVersion = formatVersion;
  }

  public String getDesktopId()
  {
    return m_desktopId;
  }

  public void setDesktopId(String desktopId)
  {
    m_desktopId = desktopId;
  }

  @Override
  public String toString()
  {
    return "TickerPageSetting[" + m_pageId + ", " + m_title + ", layout " + m_layoutKey + ", account "
        + m_accountId + "]";
  }
}
