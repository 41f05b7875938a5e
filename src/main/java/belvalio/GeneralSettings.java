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

  public HintSettings getHintSettings()
  {
    return m_hintSettings;
  }
}
