package belvalio;

import java.io.Serializable;

/** Saved divider positions of a split pane with up to two dividers; -1 for a divider not set. */
public class SplitConfiguration implements Serializable
{
  private static final long serialVersionUID = 1L;

  private int m_dividerLocation = -1;
  private int m_secondDividerLocation = -1;

  public int getDividerLocation()
  {
    return m_dividerLocation;
  }

  public void setDividerLocation(int location)
  {
    m_dividerLocation = location;
  }

  public int getSecondDividerLocation()
  {
    return m_secondDividerLocation;
  }

  public void setSecondDividerLocation(int location)
  {
    m_secondDividerLocation = location;
  }

  /** Keeps the divider locations of a split view: its own, and that of a split nested on its right. */
  public void storeFrom(veldaren.SettingsComponent split)
  {
    m_dividerLocation = split.getDividerLocation();
    if (split.getRightComponent() instanceof javax.swing.JSplitPane)
    {
      m_secondDividerLocation = ((javax.swing.JSplitPane) split.getRightComponent()).getDividerLocation();
    }
  }
}
