package twslaunch.belvalio;

/** Whether log and settings files are encrypted automatically; kept in the settings file. */
public class EncryptionSettings
{
  private static final String SECTION = "Logon";
  private static final String KEY = "AutoEncryption";

  private final boolean m_autoEncryption;

  /** Takes the value stored at the time of construction. */
  public EncryptionSettings()
  {
    m_autoEncryption = JtsIni.getBoolean(SECTION, KEY, false);
  }

  public boolean isAutoEncryption()
  {
    return m_autoEncryption;
  }

  public static void setAutoEncryption(boolean value)
  {
    JtsIni.set(SECTION, KEY, value);
  }
}
