package belvalio;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import twslaunch.jclient.login.JtsPath;
import twslaunch.jclient.login.LoginSettings;

/**
 * The user's settings, and the folders they live in. The settings folder is the one the
 * launcher chose at start (see JtsPath) unless set here.
 */
public class Settings
{
  /** File name of the saved settings in a user's folder. */
  public static final String SETTINGS_FILE = "tws.xml";
  /** File name of the last snapshot of the settings, kept beside them. */
  public static final String SNAPSHOT_FILE = "tws.snapshot.xml";
  /** Folder, under the user's folder, of saved workspaces. */
  public static final String WORKSPACES_DIR = "workspaces";
  public static final String WORKSPACE_SUFFIX = ".xml";

  private static volatile String s_directory;
  private static volatile String s_userDirectory;
  private static volatile LoginSettings s_config;

  private final transient PropertyChangeSupport m_changes = new PropertyChangeSupport(this);
  private boolean m_initialized;
  private boolean m_modified;
  private boolean m_hasProductGroups;
  /** On: requests for accounts the server marked restricted go to the default account instead. */
  private boolean m_accountRestriction = true;
  /** On: account, position and order requests are answered in one batch instead of loading live. */
  private boolean m_batchMode;
  private boolean m_legacyStyle;
  private DisplayType m_displayType = DisplayType.NORMAL;
  private DisplayType m_slbDisplayType = DisplayType.SLB_FEE_RATE;
  private SizeDisplayType m_sizeDisplayType = SizeDisplayType.NORMAL;
  private final UISettings m_uiSettings = new UISettings();
  private final NewsSettings m_newsSettings = new NewsSettings();
  private final TradingSettings m_tradingSettings = new TradingSettings();
  private final IbDefaultsState m_ibDefaultsState = new IbDefaultsState();
  /** Cash symbols whose presets the user removed, so that they are not made again. */
  private final Set<String> m_removedCashSymbols = new LinkedHashSet<>();

  /** Registers the login settings the session was started with. */
  public static void setConfig(LoginSettings config)
  {
    s_config = config;
  }

  public static LoginSettings getConfig()
  {
    return s_config;
  }

  /** The settings folder: the one set here, else the launcher's current settings folder. */
  public static String getDirectory()
  {
    String dir = s_directory;
    return dir != null ? dir : JtsPath.get();
  }

  public static void setDirectory(String directory)
  {
    s_directory = directory;
  }

  /** The signed-in user's folder inside the settings folder; the settings folder before login. */
  public static String getUserDirectory()
  {
    String dir = s_userDirectory;
    return dir != null ? dir : getDirectory();
  }

  public static void setUserDirectory(String userDirectory)
  {
    s_userDirectory = userDirectory;
  }

  /** A file in the settings folder. */
  public static String getPath(String fileName)
  {
    return new File(getDirectory(), fileName).getPath();
  }

  public static String getFilePath(String fileName)
  {
    return getPath(fileName);
  }

  /** A file in the user's folder. */
  public static String getUserPath(String fileName)
  {
    return new File(getUserDirectory(), fileName).getPath();
  }

  public static String getSettingsPath()
  {
    return getUserPath(SETTINGS_FILE);
  }

  public static String getSnapshotPath()
  {
    return getUserPath(SNAPSHOT_FILE);
  }

  /** Folder of configuration files that ship with the settings. */
  public static String getConfigDir()
  {
    return getPath("config");
  }

  /** Folder where add-on jars are kept. */
  public static String getJarDirectory()
  {
    return getDirectory();
  }

  /** Folder file choosers start in. */
  public static String getWorkingDirectory()
  {
    return getUserDirectory();
  }

  /** Folder the application is installed in: install.dir, else the working folder. */
  public static String getDefaultInstallDir()
  {
    String dir = System.getProperty("install.dir");
    return dir != null && !dir.isEmpty() ? dir : System.getProperty("user.dir");
  }

  /** Saved workspace files in the user's folder, sorted by name; empty when there are none. */
  public static File[] getSavedWorkspaces()
  {
    File[] files = new File(getUserDirectory(), WORKSPACES_DIR).listFiles((d, n) -> n.endsWith(WORKSPACE_SUFFIX));
    if (files == null)
    {
      return new File[0];
    }
    Arrays.sort(files);
    return files;
  }

  public void addPropertyChangeListener(PropertyChangeListener listener)
  {
    m_changes.addPropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener)
  {
    m_changes.removePropertyChangeListener(listener);
  }

  /** Tells the listeners a setting changed. */
  public void firePropertyChange(String name, Object oldValue, Object newValue)
  {
    m_changes.firePropertyChange(name, oldValue, newValue);
  }

  public boolean isInitialized()
  {
    return m_initialized;
  }

  public void setInitialized(boolean initialized)
  {
    m_initialized = initialized;
  }

  public boolean isModified()
  {
    return m_modified;
  }

  public void setModified(boolean modified)
  {
    m_modified = modified;
  }

  public boolean hasProductGroups()
  {
    return m_hasProductGroups;
  }

  public void setHasProductGroups(boolean hasProductGroups)
  {
    m_hasProductGroups = hasProductGroups;
  }

  public boolean isAccountRestrictionEnabled()
  {
    return m_accountRestriction;
  }

  public void setAccountRestrictionEnabled(boolean enabled)
  {
    boolean old = m_accountRestriction;
    m_accountRestriction = enabled;
    m_modified = true;
    m_changes.firePropertyChange("accountRestriction", old, enabled);
  }

  public boolean isBatchMode()
  {
    return m_batchMode;
  }

  public void setBatchMode(boolean batchMode)
  {
    boolean old = m_batchMode;
    m_batchMode = batchMode;
    m_modified = true;
    m_changes.firePropertyChange("batchMode", old, batchMode);
  }

  /** True when the settings pages use the legacy style instead of the default one. */
  public boolean useLegacyStyle()
  {
    return m_legacyStyle;
  }

  public void setLegacyStyle(boolean legacyStyle)
  {
    boolean old = m_legacyStyle;
    m_legacyStyle = legacyStyle;
    m_modified = true;
    m_changes.firePropertyChange("legacyStyle", old, legacyStyle);
  }

  public DisplayType getDisplayType()
  {
    return m_displayType;
  }

  public void setDisplayType(DisplayType displayType)
  {
    DisplayType old = m_displayType;
    m_displayType = displayType;
    m_modified = true;
    m_changes.firePropertyChange("displayType", old, displayType);
  }

  public DisplayType getSlbDisplayType()
  {
    return m_slbDisplayType;
  }

  public void setSlbDisplayType(DisplayType slbDisplayType)
  {
    DisplayType old = m_slbDisplayType;
    m_slbDisplayType = slbDisplayType;
    m_modified = true;
    m_changes.firePropertyChange("slbDisplayType", old, slbDisplayType);
  }

  public SizeDisplayType getSizeDisplayType()
  {
    return m_sizeDisplayType;
  }

  public void setSizeDisplayType(SizeDisplayType sizeDisplayType)
  {
    SizeDisplayType old = m_sizeDisplayType;
    m_sizeDisplayType = sizeDisplayType;
    m_modified = true;
    m_changes.firePropertyChange("sizeDisplayType", old, sizeDisplayType);
  }

  public Set<String> getRemovedCashSymbols()
  {
    return m_removedCashSymbols;
  }

  public NewsSettings getNewsSettings()
  {
    return m_newsSettings;
  }

  public TradingSettings getTradingSettings()
  {
    return m_tradingSettings;
  }

  public IbDefaultsState getIbDefaultsState()
  {
    return m_ibDefaultsState;
  }

  public UISettings getUiSettings()
  {
    return m_uiSettings;
  }

  /** Whether the user chose the compact look; kept in the UI settings. */
  public boolean isCompact()
  {
    return m_uiSettings.isCompact();
  }

  public UISettings getUISettings()
  {
    return m_uiSettings;
  }

  public UISettings uiSettings()
  {
    return m_uiSettings;
  }

  public SizeDisplayType sizeDisplayType()
  {
    return m_sizeDisplayType;
  }
}
