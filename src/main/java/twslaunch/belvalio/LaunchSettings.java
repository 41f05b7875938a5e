package twslaunch.belvalio;

/**
 * Options the application was launched with. A system property of the same name wins over the
 * Launch section of the settings file.
 */
public final class LaunchSettings
{
  public static final String SECTION = "Launch";
  private static final LaunchSettings INSTANCE = new LaunchSettings();

  private LaunchSettings()
  {
  }

  public static LaunchSettings getInstance()
  {
    return INSTANCE;
  }

  /** The launch option: system property first, then the settings file. */
  public static String getOption(String key, String defaultValue)
  {
    String value = System.getProperty(key);
    if (value != null)
    {
      return value;
    }
    return JtsIni.get(SECTION, key, defaultValue);
  }

  private static boolean getFlag(String key, boolean defaultValue)
  {
    String value = getOption(key, null);
    return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
  }

  /** True when logs go to the user's folder rather than the settings folder. */
  public boolean isLoggingEnabled()
  {
    return getFlag("userLogging", false);
  }

  public void setLoggingEnabled(boolean enabled)
  {
    JtsIni.set(SECTION, "userLogging", enabled);
  }

  /** Value sent to back-end services to select mock replies; null when none is set. */
  public static String getMockValue()
  {
    return getOption("mock", null);
  }

  /** True for the full edition, false for the light one. */
  public static boolean isProEdition()
  {
    return !"lite".equalsIgnoreCase(getOption("edition", "pro"));
  }

  /** True when quote ticks use the alternate tick types set in the launch settings. */
  public static boolean useAlternateTickType()
  {
    return getFlag("alternateTickType", false);
  }

  /** Whether the QR code login hint shows when the session does not say. */
  public static boolean qrCodeDefault()
  {
    return getFlag("qrCode", true);
  }
}
