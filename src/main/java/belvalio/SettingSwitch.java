package belvalio;

/** One on/off switch of the settings, kept under its key with the settings' other switches. */
public class SettingSwitch
{
  private final Settings m_settings;
  private final String m_key;

  public SettingSwitch(Settings settings, String key)
  {
    m_settings = settings;
    m_key = key;
  }

  public String getKey()
  {
    return m_key;
  }

  /** True while the switch is on. */
  public boolean isEnabled()
  {
    return m_settings.isEnabled(m_key);
  }

  /** Turns the switch on or off; the settings mark themselves modified and tell their listeners. */
  public void setEnabled(boolean enabled)
  {
    m_settings.setEnabled(m_key, enabled);
  }
}
