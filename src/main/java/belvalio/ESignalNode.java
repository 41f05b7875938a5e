package belvalio;

import rallero.ESignalSettings;

/**
 * The outside quote feed section of the settings: the feed settings the user keeps, changed in
 * place when the feed is turned on or configured.
 */
public class ESignalNode
{
  private final ESignalSettings m_settings = new ESignalSettings();

  /** The feed settings of this workspace. */
  public ESignalSettings getSettings()
  {
    return m_settings;
  }
}
