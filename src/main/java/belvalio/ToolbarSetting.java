package belvalio;

import java.io.Serializable;

import jtoolbar.ToolbarItemList;

/**
 * Saved look of a toolbar and the items on it. Subclasses name the default items and how the
 * toolbar changes with the application mode.
 */
public abstract class ToolbarSetting implements Serializable
{
  private static final long serialVersionUID = 1L;

  /** Gap between items, in pixels, unless a toolbar sets its own. */
  public static final int DEFAULT_SPACING = 2;

  private final ToolbarItemList m_items = new ToolbarItemList();
  private boolean m_visible = true;
  private boolean m_floatable;
  private boolean m_showLabels = true;
  private boolean m_compact;
  private boolean m_iconOnly;
  private boolean m_wrapped;
  private int m_spacing = DEFAULT_SPACING;
  private boolean m_flag;
  private boolean m_filterFlag;

  /** Sets the look a new toolbar of this kind has. */
  public abstract void applyDefaults();

  /** Fills the items with the toolbar's buttons. */
  public abstract void buildToolbar();

  /** Adapts the items to the application mode; nothing changes unless a toolbar says so. */
  public void updateForMode()
  {
  }

  public ToolbarItemList getItems()
  {
    return m_items;
  }

  public boolean isVisible()
  {
    return m_visible;
  }

  public void setVisible(boolean visible)
  {
    m_visible = visible;
  }

  public boolean isFloatable()
  {
    return m_floatable;
  }

  public void setFloatable(boolean floatable)
  {
    m_floatable = floatable;
  }

  public boolean isShowLabels()
  {
    return m_showLabels;
  }

  public void setShowLabels(boolean showLabels)
  {
    m_showLabels = showLabels;
  }

  /** True when labels are shown next to the icons. */
  public boolean isTextVisible()
  {
    return m_showLabels && !m_iconOnly;
  }

  public boolean isCompact()
  {
    return m_compact;
  }

  public void setCompact(boolean compact)
  {
    m_compact = compact;
  }

  public boolean isIconOnly()
  {
    return m_iconOnly;
  }

  public void setIconOnly(boolean iconOnly)
  {
    m_iconOnly = iconOnly;
  }

  /** True when items that do not fit go on a second row. */
  public boolean isWrapped()
  {
    return m_wrapped;
  }

  public void setWrapped(boolean wrapped)
  {
    m_wrapped = wrapped;
  }

  public int getSpacing()
  {
    return m_spacing;
  }

  public void setSpacing(int spacing)
  {
    m_spacing = spacing;
  }

  public boolean getFlag()
  {
    return m_flag;
  }

  /** Option of the toolbar kind, such as a highlight of its items. */
  public void setFlag(boolean flag)
  {
    m_flag = flag;
  }

  public boolean getFilterFlag()
  {
    return m_filterFlag;
  }

  /** Whether the toolbar shows only the items its filter lets through. */
  public void setFilterFlag(boolean filterFlag)
  {
    m_filterFlag = filterFlag;
  }

  /** Takes the look of another toolbar's setting; true when anything changed. */
  public boolean updateFrom(ToolbarSetting other)
  {
    boolean changed = m_visible != other.m_visible || m_floatable != other.m_floatable || m_showLabels != other.m_showLabels
        || m_compact != other.m_compact || m_iconOnly != other.m_iconOnly || m_wrapped != other.m_wrapped || m_spacing != other.m_spacing;
    m_visible = other.m_visible;
    m_floatable = other.m_floatable;
    m_showLabels = other.m_showLabels;
    m_compact = other.m_compact;
    m_iconOnly = other.m_iconOnly;
    m_wrapped = other.m_wrapped;
    m_spacing = other.m_spacing;
    return changed;
  }
}
