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

  private final HintSettings m_hintSettings = new HintSettings();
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
}
