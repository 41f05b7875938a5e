package belvalio;

import java.io.Serializable;

/**
 * What the search window searches: contracts, the application's own features, and whether hidden
 * entries are included. Kept with the settings, so the choices survive a restart.
 */
public class SearchSettings implements Serializable
{
  private static final long serialVersionUID = 1L;

  private boolean m_contracts = true;
  private boolean m_application = true;
  private boolean m_hidden;

  /** True when contracts are searched. */
  public boolean isContracts()
  {
    return m_contracts;
  }

  public void setContracts(boolean contracts)
  {
    m_contracts = contracts;
  }

  /** True when the application's features and settings are searched. */
  public boolean isApplication()
  {
    return m_application;
  }

  public void setApplication(boolean application)
  {
    m_application = application;
  }

  /** True when hidden entries are included in the results. */
  public boolean isHidden()
  {
    return m_hidden;
  }

  public void setHidden(boolean hidden)
  {
    m_hidden = hidden;
  }
}
