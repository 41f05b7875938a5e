package twslaunch.belvalio;

import belvalio.Settings;

import twslaunch.jclient.login.LoginSettings;

/** Settings of the running session reachable from any layer. */
public final class SessionSettings
{
  private SessionSettings()
  {
  }

  /** The login settings the session was started with; null before start. */
  public static LoginSettings getLoginSettings()
  {
    return Settings.getConfig();
  }

  /** A file of the given name in the user's settings folder. */
  public static String toFilePath(String fileName)
  {
    return Settings.getUserPath(FileNameUtils.toFileName(fileName));
  }
}
