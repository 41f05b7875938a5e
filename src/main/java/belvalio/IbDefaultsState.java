package belvalio;

import java.io.Serializable;

/**
 * Whether the preset tree was linked with the presets the server supplies; once linked, the
 * server's presets are not linked in again.
 */
public class IbDefaultsState implements Serializable
{
  private static final long serialVersionUID = 1L;

  private boolean m_linked;

  public boolean isLinked()
  {
    return m_linked;
  }

  public void setLinked(boolean linked)
  {
    m_linked = linked;
  }
}
