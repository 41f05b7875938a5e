package belvalio.desktoptab;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;

import feature.desktop.DesktopConfiguration;

import belvalio.WindowConfiguration;
import belvalio.WindowsSettings;

/** Saved state of a desktop tab: the desktop's layout and the windows on it. */
public class DesktopTabConfiguration implements Serializable
{
  private static final long serialVersionUID = 1L;

  private final DesktopConfiguration m_configuration;
  private WindowsSettings m_windowsSettings = new WindowsSettings();
  private String m_mainWindowId;

  public DesktopTabConfiguration(DesktopConfiguration configuration)
  {
    m_configuration = configuration;
  }

  public DesktopConfiguration getConfiguration()
  {
    return m_configuration;
  }

  public DesktopConfiguration getDesktop()
  {
    return m_configuration;
  }

  public WindowsSettings getWindowsSettings()
  {
    return m_windowsSettings;
  }

  public void setWindowsSettings(WindowsSettings windowsSettings)
  {
    m_windowsSettings = windowsSettings != null ? windowsSettings : new WindowsSettings();
  }

  /** The windows on the desktop. */
  public Collection<WindowConfiguration> getWindows()
  {
    return m_windowsSettings != null ? m_windowsSettings.getWindowConfigurations() : Collections.emptyList();
  }

  /** Key of the window shown in front when the tab opens. */
  public String getMainWindowId()
  {
    return m_mainWindowId;
  }

  public void setMainWindowId(String mainWindowId)
  {
    m_mainWindowId = mainWindowId;
  }

  /** The configuration of the tab's main window (see getMainWindowId); null when it is not on the desktop. */
  public WindowConfiguration getDesktopTab()
  {
    for (WindowConfiguration window : getWindows())
    {
      if (window != null && m_mainWindowId != null && m_mainWindowId.equals(window.getKey()))
      {
        return window;
      }
    }
    return null;
  }

  /** Checks that the tab can be restored: it has windows, and its main window is one of them. */
  public void validate() throws DesktopTabException
  {
    if (getWindows().isEmpty())
    {
      throw new DesktopTabException(this, "desktop tab has no windows");
    }
    if (getDesktopTab() == null)
    {
      throw new DesktopTabException(this, "main window " + m_mainWindowId + " is not on the desktop tab");
    }
  }
}
