package belvalio;

import java.io.Serializable;

/** General options of the application, such as whether hints are shown. */
public class GeneralSettings implements Serializable
{
  private static final long serialVersionUID = 1L;

  /** Whether hints pop up over the windows. */
  public static class HintSettings implements Serializable
  {
    private static final long serialVersionUID = 1L;

    private boolean m_hintVisible = true;

    public boolean isHintVisible()
    {
      return m_hintVisible;
    }

    public void setHintVisible(boolean visible)
    {
      m_hintVisible = visible;
    }
  }

  /** Options of the email ticket pdf template. */
  public static class EmailTicketSettings implements Serializable
  {
    private static final long serialVersionUID = 1L;

    /** Off by default: a downloaded template then keeps the values of the current one. */
    private boolean m_devMode;

    /** Whether a downloaded template replaces the current one as is, for template development. */
    public boolean isDevMode()
    {
      return m_devMode;
    }

    public void setDevMode(boolean devMode)
    {
      m_devMode = devMode;
    }
  }

  /** Options of the client application itself. */
  public static class ClientSettings implements Serializable
  {
    private static final long serialVersionUID = 1L;

    private EmailTicketSettings m_emailTicket;

    /** Made on first use, also for settings saved before it existed. */
    public synchronized EmailTicketSettings emailTicket()
    {
      if (m_emailTicket == null)
      {
        m_emailTicket = new EmailTicketSettings();
      }
      return m_emailTicket;
    }
  }

  private final HintSettings m_hintSettings = new HintSettings();
  private ClientSettings m_clientSettings;
  private boolean m_autoLoadEnabled = true;
  private boolean m_cheatSheetShown;

  /** Whether windows load their data when they open, without waiting for a refresh. */
  public boolean isAutoLoadEnabled()
  {
    return m_autoLoadEnabled;
  }

  public void setAutoLoadEnabled(boolean enabled)
  {
    m_autoLoadEnabled = enabled;
  }

  /** Whether the cheat sheet has been shown to the user. */
  public boolean isCheatSheetShown()
  {
    return m_cheatSheetShown;
  }

  public void setCheatSheetShown(boolean shown)
  {
    m_cheatSheetShown = shown;
  }

  public HintSettings getHintSettings()
  {
    return m_hintSettings;
  }

  /** The client options; made on first use, also for settings saved before they existed. */
  public synchronized ClientSettings client()
  {
    if (m_clientSettings == null)
    {
      m_clientSettings = new ClientSettings();
    }
    return m_clientSettings;
  }
}
