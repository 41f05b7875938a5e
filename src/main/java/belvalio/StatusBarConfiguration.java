package belvalio;

import java.io.Serializable;

/**
 * Saved state of a window's status bar: whether it was shown, and whether it had items when it
 * was last laid out, so a window shown again can restore it.
 */
public class StatusBarConfiguration implements Serializable
{
  private static final long serialVersionUID = 1L;

  private boolean m_shown = true;
  private boolean m_populated;

  public boolean isShown()
  {
    return m_shown;
  }

  public void setShown(boolean shown)
  {
    m_shown = shown;
  }

  /** True when the status bar had items. */
  public boolean isPopulated()
  {
    return m_populated;
  }

  public void setPopulated(boolean populated)
  {
    m_populated = populated;
  }
}
