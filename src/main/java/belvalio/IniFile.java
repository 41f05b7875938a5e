package belvalio;

import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import feature.configupload.ConfigUpload;

/**
 * A text settings file made of [Section] headers and key=value lines. Sections and keys keep
 * the order they were read or added in, so a rewrite leaves the file in its original layout.
 */
public class IniFile
{
  private static final Logger LOGGER = LogManager.getLogger(IniFile.class);
  /** Name of the default settings file in the settings folder. */
  public static final String DEFAULT_NAME = "jts.ini";
  /** Section for plain keys that name no section of their own. */
  public static final String GENERAL_SECTION = "Settings";
  private static final String GATEWAY_SECTION = "CalreLor";

  private final Map<String, Map<String, String>> m_sections = new LinkedHashMap<>();
  private boolean m_loaded;

  /** Path of the settings file in the settings folder. */
  public static String getDefaultPath()
  {
    return getDefaultFile().getPath();
  }

  public static File getDefaultFile()
  {
    return new File(Settings.getDirectory(), DEFAULT_NAME);
  }

  /** Looks a key up in every section of the default file; null when it is not there. */
  public static String getValue(String key)
  {
    IniFile ini = new IniFile();
    if (!ini.load(getDefaultPath(), false))
    {
      return null;
    }
    for (Map<String, String> section : ini.m_sections.values())
    {
      String value = section.get(key);
      if (value != null)
      {
        return value;
      }
    }
    return null;
  }

  /** Lets the upload run as the local setting says, the remote side having allowed it. */
  public static void applyUploadSetting(ConfigUpload upload, boolean enabled)
  {
    upload.setRemoteDisabled(false);
    upload.setUploadAllowed(enabled);
  }

  /**
   * Reads the file; true when it was there and read. With create set, a missing file is written
   * out empty so later saves find it.
   */
  public boolean load(String path, boolean create)
  {
    m_sections.clear();
    m_loaded = false;
    File file = new File(path);
    if (!file.isFile())
    {
      if (create)
      {
        save(path);
      }
      return false;
    }
    try (BufferedReader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8))
    {
      Map<String, String> section = null;
      String line;
      while ((line = reader.readLine()) != null)
      {
        String text = line.trim();
        if (text.isEmpty() || text.startsWith(";") || text.startsWith("#"))
        {
          continue;
        }
        if (text.startsWith("[") && text.endsWith("]"))
        {
          section = section(text.substring(1, text.length() - 1).trim());
          continue;
        }
        int eq = text.indexOf('=');
        if (eq <= 0)
        {
          continue;
        }
        if (section == null)
        {
          section = section(GENERAL_SECTION);
        }
        section.put(text.substring(0, eq).trim(), text.substring(eq + 1).trim());
      }
      m_loaded = true;
    }
    catch (IOException e)
    {
      LOGGER.warn("cannot read settings file {}: {}", path, e.getMessage());
    }
    return m_loaded;
  }

  public void read(String path, boolean create)
  {
    load(path, create);
  }

  /** Loads the file, creating it when missing; true when it can be read and written. */
  public boolean open(String path)
  {
    load(path, true);
    File file = new File(path);
    return file.isFile() && file.canWrite();
  }

  public boolean isLoaded()
  {
    return m_loaded;
  }

  /** Writes all sections to the file; false when it cannot be written. */
  public boolean save(String path)
  {
    File file = new File(path);
    File dir = file.getAbsoluteFile().getParentFile();
    if (dir != null && !dir.isDirectory() && !dir.mkdirs())
    {
      LOGGER.warn("cannot create settings folder {}", dir);
      return false;
    }
    try (PrintWriter out = new PrintWriter(Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)))
    {
      for (Map.Entry<String, Map<String, String>> section : m_sections.entrySet())
      {
        out.println("[" + section.getKey() + "]");
        for (Map.Entry<String, String> entry : section.getValue().entrySet())
        {
          out.println(entry.getKey() + "=" + entry.getValue());
        }
        out.println();
      }
      return !out.checkError();
    }
    catch (IOException e)
    {
      LOGGER.warn("cannot write settings file {}: {}", path, e.getMessage());
      return false;
    }
  }

  /** Writes the file back with the values it holds now. */
  public void rewrite(String path)
  {
    save(path);
  }

  /** Stores the window size in the gateway section and saves. */
  public void writeSize(String path, Dimension size)
  {
    setInt(GATEWAY_SECTION, "MainWindow.Width", size.width);
    setInt(GATEWAY_SECTION, "MainWindow.Height", size.height);
    save(path);
  }

  /** Merges plain settings into the general section of the file and saves it. */
  public void write(File file, Map<String, String> settings)
  {
    load(file.getPath(), false);
    if (settings != null)
    {
      section(GENERAL_SECTION).putAll(settings);
    }
    save(file.getPath());
  }

  /** Stores the gateway's own options and saves them. */
  public void saveGatewaySettings(String path, boolean apiOnly, int localPort, boolean writeDebug, String trustedIps)
  {
    setBoolean(GATEWAY_SECTION, "ApiOnly", apiOnly);
    setInt(GATEWAY_SECTION, "LocalServerPort", localPort);
    setBoolean(GATEWAY_SECTION, "WriteDebug", writeDebug);
    setString(GATEWAY_SECTION, "TrustedIPs", trustedIps);
    save(path);
  }

  public String getString(String section, String key)
  {
    Map<String, String> values = m_sections.get(section);
    return values != null ? values.get(key) : null;
  }

  public String getString(String section, String key, String defaultValue)
  {
    String value = getString(section, key);
    return value != null ? value : defaultValue;
  }

  public String getValue(String section, String key, String defaultValue)
  {
    return getString(section, key, defaultValue);
  }

  public int getInt(String section, String key, int defaultValue)
  {
    String value = getString(section, key);
    if (value == null || value.isEmpty())
    {
      return defaultValue;
    }
    try
    {
      return Integer.parseInt(value.trim());
    }
    catch (NumberFormatException e)
    {
      return defaultValue;
    }
  }

  public boolean getBoolean(String section, String key)
  {
    return getBoolean(section, key, false);
  }

  public boolean getBoolean(String section, String key, boolean defaultValue)
  {
    String value = getString(section, key);
    if (value == null || value.isEmpty())
    {
      return defaultValue;
    }
    String text = value.trim();
    return "true".equalsIgnoreCase(text) || "yes".equalsIgnoreCase(text) || "1".equals(text);
  }

  public void setString(String section, String key, String value)
  {
    if (value == null)
    {
      remove(section, key);
    }
    else
    {
      section(section).put(key, value);
    }
  }

  public void setInt(String section, String key, int value)
  {
    setString(section, key, Integer.toString(value));
  }

  public void setBoolean(String section, String key, boolean value)
  {
    setString(section, key, Boolean.toString(value));
  }

  public void remove(String section, String key)
  {
    Map<String, String> values = m_sections.get(section);
    if (values != null)
    {
      values.remove(key);
    }
  }

  private Map<String, String> section(String name)
  {
    return m_sections.computeIfAbsent(name, n -> new LinkedHashMap<>());
  }
}
