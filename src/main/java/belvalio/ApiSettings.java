package belvalio;

import java.io.Serializable;

/**
 * Settings of one programming interface connection: whether other programs may connect through it.
 */
public class ApiSettings implements Serializable
{
  private static final long serialVersionUID = 1L;

  private boolean m_enabled;

  /** True when connections through the interface are accepted. */
  public boolean isEnabled()
  {
    return m_enabled;
  }

  public void setEnabled(boolean enabled)
  {
    m_enabled = enabled;
  }
}
