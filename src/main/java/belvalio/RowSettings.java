package belvalio;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * What the tables remember about single rows by key: the rows whose market data button the user
 * switched off.
 */
public class RowSettings implements Serializable
{
  private static final long serialVersionUID = 1L;

  private final Set<String> m_switchedOff = new LinkedHashSet<>();

  /** Records that the row of the key had its market data button switched off. */
  public synchronized void update(String key)
  {
    if (key != null)
    {
      m_switchedOff.add(key);
    }
  }

  /** Whether the row of the key had its market data button switched off. */
  public synchronized boolean isSwitchedOff(String key)
  {
    return key != null && m_switchedOff.contains(key);
  }

  /** Switches the market data button of the row of the key on again. */
  public synchronized void reset(String key)
  {
    m_switchedOff.remove(key);
  }
}
