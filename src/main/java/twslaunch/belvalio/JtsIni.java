package twslaunch.belvalio;

import belvalio.IniFile;

/**
 * Reads and writes single values of the default settings file. Each call reads the file afresh,
 * so values written by another window are seen at once.
 */
public final class JtsIni
{
  private static final Object LOCK = new Object();

  private JtsIni()
  {
  }

  public static String get(String section, String key, String defaultValue)
  {
    synchronized (LOCK)
    {
      IniFile ini = new IniFile();
      ini.load(IniFile.getDefaultPath(), false);
      return ini.getString(section, key, defaultValue);
    }
  }

  public static int getInt(String section, String key, int defaultValue)
  {
    synchronized (LOCK)
    {
      IniFile ini = new IniFile();
      ini.load(IniFile.getDefaultPath(), false);
      return ini.getInt(section, key, defaultValue);
    }
  }

  public static boolean getBoolean(String section, String key, boolean defaultValue)
  {
    synchronized (LOCK)
    {
      IniFile ini = new IniFile();
      ini.load(IniFile.getDefaultPath(), false);
      return ini.getBoolean(section, key, defaultValue);
    }
  }

  /** Stores the value (null removes the key) and saves the file. */
  public static void set(String section, String key, String value)
  {
    synchronized (LOCK)
    {
      String path = IniFile.getDefaultPath();
      IniFile ini = new IniFile();
      ini.load(path, false);
      ini.setString(section, key, value);
      ini.save(path);
    }
  }

  public static void set(String section, String key, boolean value)
  {
    set(section, key, Boolean.toString(value));
  }

  public static void set(String section, String key, int value)
  {
    set(section, key, Integer.toString(value));
  }
}
