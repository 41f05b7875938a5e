package belvalio;

import java.io.Serializable;

/** Saved state of a tabbed pane: how many tabs it had and which was selected. */
public class TabPaneConfiguration implements Serializable
{
  private static final long serialVersionUID = 1L;

  private int m_tabCount;
  private int m_selectedIndex;

  public int getTabCount()
  {
    return m_tabCount;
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
}
