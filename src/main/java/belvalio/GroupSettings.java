package belvalio;

import java.io.Serializable;

/** How linked window groups behave: whether bringing one window forward raises its whole group. */
public class GroupSettings implements Serializable
{
  private static final long serialVersionUID = 1L;

  private boolean m_raiseGroupWindows = true;

  public boolean isRaiseGroupWindows()
  {
    return m_raiseGroupWindows;
  }

  public void setRaiseGroupWindows(boolean raise)
  {
    m_raiseGroupWindows = raise;
  }
}
