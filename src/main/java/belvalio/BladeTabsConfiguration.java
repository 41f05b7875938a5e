package belvalio;

import java.io.Serializable;

/** Saved state of a tabbed window: its kind, its contents in tab order and the selected tab. */
public class BladeTabsConfiguration implements Serializable
{
  private static final long serialVersionUID = 1L;

  private final BladeTabsType m_type;
  private ListOfContents m_contents;
  private int m_tabCount;
  private int m_selectedIndex;
  private boolean m_active;

  public BladeTabsConfiguration(BladeTabsType type)
  {
    m_type = type != null ? type : BladeTabsType.UNKNOWN;
  }

  public BladeTabsType getType()
  {
    return m_type;
  }

  /** The contents; null until set. */
  public ListOfContents getContents()
  {
    return m_contents;
  }

  public void setContents(ListOfContents contents)
  {
    m_contents = contents;
  }

  /** Number of tabs; the number of contents unless set. */
  public int getTabCount()
  {
    return m_tabCount > 0 || m_contents == null ? m_tabCount : m_contents.size();
  }

  public void setTabCount(int tabCount)
  {
    m_tabCount = tabCount;
  }

  public int getSelectedIndex()
  {
    return m_selectedIndex;
  }

  public void setSelectedIndex(int selectedIndex)
  {
    m_selectedIndex = selectedIndex;
  }

  public boolean isActive()
  {
    return m_active;
  }

  /** Marks the window as the one shown when its tab opens. */
  public void activate()
  {
    m_active = true;
  }
}
