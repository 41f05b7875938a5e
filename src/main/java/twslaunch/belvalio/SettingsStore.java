package twslaunch.belvalio;

import belvalio.IniFile;
import java.util.Locale;

/** Saves the gateway login window's choices to the settings file. */
public final class SettingsStore
{
  private static final String LOGON = "Logon";
  private static final String GATEWAY = "CalreLor";

  private SettingsStore()
  {
  }

  public static String getIniPath()
  {
    return IniFile.getDefaultPath();
  }

  /** The user name as stored: trimmed and lower case; empty for none. */
  public static String normalizeUserName(String userName)
  {
    return userName == null ? "" : userName.trim().toLowerCase(Locale.ROOT);
  }

  public static void savePrimaryOption(Object option)
  {
    JtsIni.set(GATEWAY, "PrimaryOption", option == null ? null : String.valueOf(option));
  }

  public static void saveSecondaryOption(Object option)
  {
    JtsIni.set(GATEWAY, "SecondaryOption", option == null ? null : String.valueOf(option));
  }

  public static void saveFixEndpoint(String host, int port)
  {
    ServerSettings.setServer(host, port);
  }

  public static void saveUseSsl(boolean useSsl)
  {
    JtsIni.set(LOGON, "UseSSL", useSsl);
  }
}
