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
}
