package twslaunch.belvalio;

/** Launch configuration of what the client may do on the network. */
public final class ConfigManager
{
  private static final ConfigManager INSTANCE = new ConfigManager();

  /** The configuration values, read from the launch settings. */
  public static final class Config
  {
    /** True when the client may open https addresses itself. */
    public boolean canBrowseHttpS()
    {
      return !"false".equalsIgnoreCase(LaunchSettings.getOption("browseHttps", "true"));
    }
  }

  private final Config m_config = new Config();

  private ConfigManager()
  {
  }

  public static ConfigManager getInstance()
  {
    return INSTANCE;
  }

  public Config getConfig()
  {
    return m_config;
  }
}
