package belvalio;

/** The user's settings of the web pages shown inside the windows. */
public class WebappSettings
{
  private final FeatureSettings m_featureSettings = new FeatureSettings();

  /** The settings of the account feature pages, such as the tax optimizer. */
  public FeatureSettings getFeatureSettings()
  {
    return m_featureSettings;
  }

  /** How the account feature pages refresh. */
  public static class FeatureSettings
  {
    private int m_reloadDelay;

    /** Milliseconds a page waits before it reloads after its contract changed; 0 or less never reloads. */
    public int getReloadDelay()
    {
      return m_reloadDelay;
    }

    public void setReloadDelay(int delayMillis)
    {
      m_reloadDelay = delayMillis;
    }
  }
}
