package belvalio;

/** Named flags kept with a window's configuration. */
public final class WindowConfigurationUtilities
{
  private WindowConfigurationUtilities()
  {
  }

  /** True when the flag was set on the window; false for a null configuration. */
  public static boolean isFlagSet(WindowConfiguration configuration, String flag)
  {
    return configuration != null && Boolean.TRUE.equals(configuration.getValue(flag));
  }

  /** Sets or clears the flag; a null configuration is left alone. */
  public static void setFlag(WindowConfiguration configuration, String flag, boolean value)
  {
    if (configuration != null)
    {
      configuration.putSetting(flag, value ? Boolean.TRUE : null);
    }
  }
}
