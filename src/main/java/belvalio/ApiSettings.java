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

  private final java.util.Map<String, Object> m_options = new java.util.concurrent.ConcurrentHashMap<>();

  /** The stored value of the named interface option, or null while it was never set. */
  public Object getOption(String name)
  {
    return m_options.get(name);
  }

  public void setOption(String name, Object value)
  {
    if (value == null) { m_options.remove(name); } else { m_options.put(name, value); }
  }

  private volatile boolean m_simulated;

  /** True when the clients of the interface trade a simulated (demo) account. */
  public boolean isSimulated()
  {
    return m_simulated;
  }

  public void setSimulated(boolean simulated)
  {
    m_simulated = simulated;
  }
}
