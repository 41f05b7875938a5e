package twslaunch.belvalio;

import java.io.File;

import twslaunch.jclient.login.UserSettings;

/** The settings folder and the signed-in user's own settings file. */
public final class Settings
{
  /** Name of the user's own settings file in the user's folder. */
  public static final String USER_SETTINGS_FILE = "user.properties";

  private static UserSettings s_userSettings;
  private static String s_userSettingsDir;

  private Settings()
  {
  }

  public static String getDirectory()
  {
    return belvalio.Settings.getDirectory();
  }

  /** The user's settings, read from the user's folder; the same object until the folder changes. */
  public static synchronized UserSettings getUserSettings()
  {
    String dir = belvalio.Settings.getUserDirectory();
    if (s_userSettings == null || !dir.equals(s_userSettingsDir))
    {
      s_userSettings = new UserSettings(new File(dir, USER_SETTINGS_FILE));
      s_userSettingsDir = dir;
    }
    return s_userSettings;
  }
}
