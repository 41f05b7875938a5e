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
public class Settings implements jfix.Settings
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
  private transient boolean m_initialized;
  /** Names of the order types the user mapped to a type of his own. */
  private final Set<String> m_mappedOrderTypes = java.util.Collections.synchronizedSet(new LinkedHashSet<>());

  /** The order types the user mapped; changed in place. */
  public Set<String> mappedOrderTypes()
  {
    return m_mappedOrderTypes;
  }
  /** Accounts the user left out of model balance checks. */
  private final Set<String> m_excludedAccounts = java.util.Collections.synchronizedSet(new LinkedHashSet<>());

  /** The accounts left out of model balance checks; changed in place. */
  public Set<String> getExcludedAccounts()
  {
    return m_excludedAccounts;
  }
  /** The user's algo settings kept with the session settings; made on first use (also after the settings are read back). */
  private transient feature.xmlalgo.AlgoPreferences m_algoSettings;

  public synchronized feature.xmlalgo.AlgoPreferences algoSettings()
  {
    if (m_algoSettings == null)
    {
      m_algoSettings = new feature.xmlalgo.AlgoPreferences();
    }
    return m_algoSettings;
  }
  private final belvalio.chart.SharedAnnotationMap m_sharedAnnotations = new belvalio.chart.SharedAnnotationMap();
  private final belvalio.chart.SharedMarkerMap m_sharedMarkers = new belvalio.chart.SharedMarkerMap();
  private final belvalio.chart.ChartWindowDefaults m_chartWindowDefaults = new belvalio.chart.ChartWindowDefaults();
  private final TraderSettings m_traderSettings = new TraderSettings();
  private transient trader.quotedetails.QuoteDetailsWindowManager m_quoteDetails;
  private transient boolean m_modified;
  private boolean m_hasProductGroups;
  /** On: requests for accounts the server marked restricted go to the default account instead. */
  private boolean m_accountRestriction = true;
  /** On: account, position and order requests are answered in one batch instead of loading live. */
  private boolean m_batchMode;
  private boolean m_highPerformanceMode;
  private boolean m_legacyStyle;
  private boolean m_advancedMode = false;
  private boolean m_darkTheme = false;
  private boolean m_presetCheckDisabled = false;
  private String m_fallbackName;
  private String m_accountLabel;
  private boolean m_midPriceEnabled = false;
  private boolean m_inlineEditorEnabled = true;
  private boolean m_groupingEnabled = false;
  private boolean m_highlightDisabled = false;
  private boolean m_overlayDisabled = false;
  private boolean m_hideConfirmMessage = false;
  private boolean m_lineDisplayEnabled = false;
  private boolean m_primaryLed = false;
  private boolean m_marketDataLogging = false;
  private boolean m_pnlLogging = false;
  private boolean m_omsEnabled = false;
  private boolean m_xmlAlgoEnabled = true;
  private boolean m_cashQtyDisplayEnabled = false;
  private boolean m_clearingEnabled = false;
  private boolean m_strategyBuilderEnabled = true;
  private boolean m_portfolioViewEnabled = true;
  private boolean m_positionRequestEnabled = true;
  private boolean m_pctAllocationEnabled = false;
  private boolean m_pctAllocationForAlgosEnabled = false;
  private boolean m_accountFilterEnabled = false;
  private boolean m_toolbarLocked = false;
  private boolean m_compactMode = false;
  private boolean m_editRestricted = false;
  private boolean m_newsEnabled = true;
  private boolean m_modelOrdersAllowed = true;
  private boolean m_useParentPrice = false;
  private boolean m_valueTooltip = true;
  private boolean m_restrictedAlgosAllowed = false;
  private boolean m_supervisedMode = false;
  private boolean m_testEnvironment = false;
  private boolean m_testMode = false;
  private boolean m_tradingViewForced = false;
  private boolean m_embeddedBrowserEnabled = true;
  private boolean m_javaFxWebViewPreferred = false;
  private boolean m_workOrderAllowed = false;
  private boolean m_demo = false;
  private talnozo.Fraction m_maxTransferAmount = talnozo.Fraction.UNSET;
  private boolean m_offline = false;
  private boolean m_accountWarningsEnabled = true;
  private boolean m_aliasLookupEnabled = true;
  private boolean m_allAccountsEnabled = false;
  private boolean m_accountCheckSkipped = false;
  private boolean m_adjustedQuantity = false;
  private boolean m_aggregated = false;
  private boolean m_baseCurrencyMode = false;
  private boolean m_bestPrice = false;
  private boolean m_comboCenterDisabled = false;
  private boolean m_executionRequestEnabled = true;
  private boolean m_fontEnabled = false;
  private boolean m_forYouMenuEnabled = true;
  private boolean m_globalFontEnabled = false;
  private java.awt.Font m_tableFont;
  private boolean m_optionalColumnsShown = false;
  private boolean m_pairedColumnsShown = false;
  private boolean m_flaggedIconEnabled = true;
  private boolean m_markPriceGenTick = false;
  private boolean m_muniQuoteCheckEnabled = true;
  private boolean m_limitCheckEnabled = true;
  private boolean m_navPricing = false;
  private boolean m_partitionAggregationEnabled = false;
  private boolean m_simplified = false;
  private boolean m_temporaryModelsEnabled = false;
  private boolean m_ticketOwnershipEnabled = false;
  private boolean m_trackingCurrent = true;
  private boolean m_workspaceTemplatesEnabled = true;
  private boolean m_comboPositionRequest = false;
  private boolean m_pnlWithoutPositions = false;
  private boolean m_tradesSubscription = true;
  private boolean m_checkPositions = true;
  private boolean m_comboTriangles = false;
  private boolean m_fxConversion = false;
  private boolean m_guardRails = true;
  private boolean m_dailyPnlRelatedOnly = false;
  private boolean m_mirrorPortfolio = false;
  private boolean m_fontOptionsShown = false;
  private boolean m_detailedTooltips = false;
  private boolean m_updateTransmitted = false;
  private boolean m_allocationEnabled = false;
  private transient AllocationSettings m_allocationSettings;
  private boolean m_rebalanceEnabled = false;
  private boolean m_alternateTips = false;
  private boolean m_preferOptionChains = false;
  private boolean m_autoClearEnabled = false;
  private boolean m_exchangeLookupEnabled = true;
  private boolean m_reminderEnabled = true;
  private boolean m_referenceBucketEnabled = false;
  private boolean m_noLegPriceChangeSupported = false;
  private boolean m_refreshOption = false;
  private boolean m_autoRefresh = false;
  private boolean m_smartRoutingRequired = false;
  /** Keys of the features switched on by name. */
  private final Set<String> m_enabledKeys = new LinkedHashSet<>();
  private DisplayType m_displayType = DisplayType.NORMAL;
  private DisplayType m_slbDisplayType = DisplayType.SLB_FEE_RATE;
  private SizeDisplayType m_sizeDisplayType = SizeDisplayType.NORMAL;
  private final qmor.tickdot.TickDotSettings m_tickDotSettings = new qmor.tickdot.TickDotSettings();
  private final UISettings m_uiSettings = new UISettings();
  private final NewsSettings m_newsSettings = new NewsSettings();
  /** The saved order preset tree; null until the presets were first saved. */
  private OrderDefaultNode m_orderDefaultsNode;
  private final UpgradeHistory m_upgradeHistory = new UpgradeHistory();
  /** The order presets in use; restored from the saved tree on first use. */
  private transient OrderDefaultSet m_orderDefaults;
  /** Listeners told of every change of a setting. */
  private final transient belvalio.event.ListenerSupport<belvalio.event.SettingsListener> m_events =
      new belvalio.event.ListenerSupport<>();
  {
    m_changes.addPropertyChangeListener(e -> m_events.fireChanged());
  }
  private final TradingSettings m_tradingSettings = new TradingSettings();
  private final SystemSettings m_systemSettings = new SystemSettings();
  private final FxSettings m_fxSettings = new FxSettings();
  private final VolatilitySettings m_volatilitySettings = new VolatilitySettings();
  private final PriceSettings m_priceSettings = new PriceSettings();
  private final DisplayPreferences m_displayPreferences = new DisplayPreferences();
  private final GroupSettings m_groupSettings = new GroupSettings();
  private final TransferInputSettings m_transferInputSettings = new TransferInputSettings();
  private final TableSettings m_tableSettings = new TableSettings();
  private final OrderSettings m_orderSettings = new OrderSettings();
  private WindowsSettings m_currentSettings;
  private WindowsSettings m_previousSettings;
  private final IbDefaultsState m_ibDefaultsState = new IbDefaultsState();
  private final SearchSettings m_searchSettings = new SearchSettings();
  private final ApiSettings m_primaryApiSettings = new ApiSettings();
  private final ApiSettings m_secondaryApiSettings = new ApiSettings();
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

  /** Folder the user's data files are read from and written to: the user's settings folder. */
  public String getDataDirectory()
  {
    return getUserDirectory();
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

  /** Trend lines shared between the charts of the workspace. */
  public belvalio.chart.SharedAnnotationMap S()
  {
    return m_sharedAnnotations;
  }

  /** Axis markers shared between the charts of the workspace. */
  public belvalio.chart.SharedMarkerMap T()
  {
    return m_sharedMarkers;
  }

  /** The settings of the trading views. */
  public TraderSettings getTraderSettings()
  {
    return m_traderSettings;
  }

  private final ConsentSettings m_consents = new ConsentSettings();

  /** The consents the user gave to disclaimers, saved with the settings. */
  public ConsentSettings getConsents()
  {
    return m_consents;
  }

  private final ClearingTaskSettings m_clearingSettings = new ClearingTaskSettings();

  /** What is kept about the portal's clearing tasks, saved with the settings. */
  public ClearingTaskSettings getClearingSettings()
  {
    return m_clearingSettings;
  }

  private final ReportingSettings m_reportingSettings = new ReportingSettings();

  /** The user's order reporting defaults, saved with the settings. */
  public ReportingSettings getReporting()
  {
    return m_reportingSettings;
  }

  /** The same as getReporting. */
  public ReportingSettings getReportingSettings()
  {
    return getReporting();
  }

  private final transient feature.activitymonitor.ActivityMonitorSettings m_activityMonitor = new feature.activitymonitor.ActivityMonitorSettings();

  /** The activity monitor views' settings. */
  public feature.activitymonitor.ActivityMonitorSettings getActivityMonitorSettings()
  {
    return m_activityMonitor;
  }

  /** The chart window settings of the workspace. */
  public belvalio.chart.ChartWindowDefaults h()
  {
    return m_chartWindowDefaults;
  }

  /** The default chart window config of the workspace, which charts without a window of their own use. */
  public cybezo.settings.ChartWindowConfig getChartSettings()
  {
    return m_chartWindowDefaults.j();
  }

  /** True once the settings are set up and may be read; the same as isInitialized. */
  public boolean isEnabled()
  {
    return isInitialized();
  }

  public boolean isInitialized()
  {
    return m_initialized;
  }

  /** True once the settings are set up and in use; the same as isInitialized. */
  public boolean isActive()
  {
    return isInitialized();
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

  /** The features the session enables; those of the running session where there is one. */
  public jclient.SessionFeatures getFeatureSettings()
  {
    return jclient.ClientContext.hasInstance() ? jclient.ClientContext.getInstance().getFeatures() : m_featureSettings;
  }

  private final transient jclient.SessionFeatures m_featureSettings = new jclient.SessionFeatures();

  /** Same as getFeatureSettings. */
  public jclient.SessionFeatures features()
  {
    return getFeatureSettings();
  }

  /** The hotkeys these settings bind for the main window. */
  public pelbetec.HotkeyMgr getHotkeyMgr()
  {
    return jclient.AppContext.getInstance().getHotkeyMgr();
  }

  /** Marks the settings changed so they are written, and tells the listeners. */
  public void save()
  {
    m_modified = true;
    m_changes.firePropertyChange("saved", false, true);
  }

  /**
   * Writes the settings to the settings file (getSettingsPath) as saved settings XML, the order
   * presets in use as their tree; they are then unmodified.
   */
  public synchronized void write() throws java.io.IOException
  {
    m_modified = false;
    m_orderDefaultsNode = orderDefaults().toNode();
    try
    {
      SettingsXml.write(this, new File(getSettingsPath()));
    }
    catch (java.io.IOException e)
    {
      m_modified = true;
      throw e;
    }
  }

  /** The settings read from the settings file (getSettingsPath); new ones when there is none or it cannot be read. */
  public static Settings load()
  {
    Settings settings = new Settings();
    File file = new File(getSettingsPath());
    if (file.isFile())
    {
      try
      {
        SettingsXml.read(file, settings);
      }
      catch (java.io.IOException e)
      {
        org.apache.logging.log4j.LogManager.getLogger(Settings.class).error("Settings file not read, defaults used", e);
      }
    }
    return settings;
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

  /** Quote details use the enhanced content and attached sidecars. */
  public boolean isHighPerformanceMode()
  {
    return m_highPerformanceMode;
  }

  public void setHighPerformanceMode(boolean highPerformanceMode)
  {
    boolean old = m_highPerformanceMode;
    m_highPerformanceMode = highPerformanceMode;
    m_modified = true;
    m_changes.firePropertyChange("highPerformanceMode", old, highPerformanceMode);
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

  private final feature.selector.menu.foryou.ForYouMenuSettings m_forYouMenuSettings = new feature.selector.menu.foryou.ForYouMenuSettings();

  /** The commands each For You menu lists, by menu. */
  public feature.selector.menu.foryou.ForYouMenuSettings getForYouMenuSettings()
  {
    return m_forYouMenuSettings;
  }

  private final rallero.MarketDataSettings m_marketData = new rallero.MarketDataSettings();

  /** The delayed market data choices saved with the settings. */
  public rallero.MarketDataSettings getMarketData()
  {
    return m_marketData;
  }

  private final AnalyticsSettings m_analyticsSettings = new AnalyticsSettings();

  /** The analytics choices saved with the settings: volatility units, reports, portfolio chooser. */
  public AnalyticsSettings getAnalyticsSettings()
  {
    return m_analyticsSettings;
  }

  /** The analytics settings, which keep the risk feed pacing. */
  public AnalyticsSettings getJalvaTraSettings()
  {
    return m_analyticsSettings;
  }

  /** Same as getAnalyticsSettings. */
  public AnalyticsSettings analyticsSettings()
  {
    return m_analyticsSettings;
  }

  private transient feature.desktop.AccountChangeListener m_desktopSettings;

  /** How the desktops lay out their frames and follow their windows' state. */
  public synchronized feature.desktop.AccountChangeListener getDesktopSettings()
  {
    if (m_desktopSettings == null)
    {
      m_desktopSettings = new feature.desktop.AccountChangeListener();
    }
    return m_desktopSettings;
  }

  private transient ComboSettings m_comboSettings;

  /** How combo positions are shown in the portfolio. */
  public synchronized ComboSettings getComboSettings()
  {
    if (m_comboSettings == null)
    {
      m_comboSettings = new ComboSettings(this);
    }
    return m_comboSettings;
  }

  private transient ColumnHeaderSettings m_columnHeaderSettings;

  /** How clicks on column headers are handled. */
  public synchronized ColumnHeaderSettings getColumnHeaderSettings()
  {
    if (m_columnHeaderSettings == null)
    {
      m_columnHeaderSettings = new ColumnHeaderSettings(this);
    }
    return m_columnHeaderSettings;
  }

  /** The account defaults of the user: the default allocation of new orders among them. */
  public jclient.ClientSettings.Preferences getAccountDefaults()
  {
    return jclient.ClientSettings.getInstance().getPreferences();
  }

  private final ConfirmSettings m_confirmSettings = new ConfirmSettings();
  private final WarningSettings m_warningSettings = new WarningSettings();

  /** The order confirmation settings. */
  public ConfirmSettings getConfirmSettings()
  {
    return m_confirmSettings;
  }

  /** The order warning settings. */
  public WarningSettings getWarningSettings()
  {
    return m_warningSettings;
  }

  private final ESignalNode m_eSignal = new ESignalNode();

  /** The outside quote feed section: its feed settings. */
  public ESignalNode getESignal()
  {
    return m_eSignal;
  }

  private final feature.productuniverse.DefaultUniverseSetting m_defaultUniverse = new feature.productuniverse.DefaultUniverseSetting();

  /** The user's setting of the server's product universe. */
  public feature.productuniverse.DefaultUniverseSetting getDefaultUniverseSetting()
  {
    return m_defaultUniverse;
  }

  /** The allocation settings, over these settings. */
  public synchronized AllocationSettings getAllocationSettings()
  {
    if (m_allocationSettings == null)
    {
      m_allocationSettings = new AllocationSettings(this);
    }
    return m_allocationSettings;
  }

  private final jclient.ClearingProfiles m_clearingProfiles = new jclient.ClearingProfiles();
  private final feature.clearing.AccountClearingRules m_accountRules = new feature.clearing.AccountClearingRules();

  /** The named clearing profiles orders can choose. */
  public jclient.ClearingProfiles getClearingProfiles()
  {
    return m_clearingProfiles;
  }

  /** The session's deep data rules: whether the server lets deep books show without a subscription prompt. */
  public jclient.SessionRules getRules()
  {
    return new jclient.SessionRules( jclient.ClientContext.getInstance().getFeatures(), "deepDataRules");
  }

  /** The clearing routes set for accounts and groups. */
  public feature.clearing.AccountClearingRules getAccountRules()
  {
    return m_accountRules;
  }

  /** The allocation preferences, as getAllocationSettings. */
  public AllocationSettings getAllocationPrefs()
  {
    return getAllocationSettings();
  }

  /** True when orders may be allocated to several accounts. */
  public boolean isAllocationEnabled()
  {
    return m_allocationEnabled;
  }

  public void setAllocationEnabled(boolean value)
  {
    boolean old = m_allocationEnabled;
    m_allocationEnabled = value;
    m_modified = true;
    m_changes.firePropertyChange("allocationEnabled", old, value);
  }

  /** True when portfolios may be rebalanced. */
  public boolean isRebalanceEnabled()
  {
    return m_rebalanceEnabled;
  }

  public void setRebalanceEnabled(boolean value)
  {
    boolean old = m_rebalanceEnabled;
    m_rebalanceEnabled = value;
    m_modified = true;
    m_changes.firePropertyChange("rebalanceEnabled", old, value);
  }

  private boolean m_cashRowPermissionChecked = true;
  private boolean m_cashRowDisabled;
  private boolean m_hedgeFundEnabled;

  /** True when advisors too need the rebalance permission to insert cash rows. */
  public boolean checkCashRowPermission()
  {
    return m_cashRowPermissionChecked;
  }

  public void setCashRowPermissionChecked(boolean value)
  {
    boolean old = m_cashRowPermissionChecked;
    m_cashRowPermissionChecked = value;
    m_modified = true;
    m_changes.firePropertyChange("cashRowPermissionChecked", old, value);
  }

  /** True when cash rows may not be inserted into a rebalance. */
  public boolean isCashRowDisabled()
  {
    return m_cashRowDisabled;
  }

  public void setCashRowDisabled(boolean value)
  {
    boolean old = m_cashRowDisabled;
    m_cashRowDisabled = value;
    m_modified = true;
    m_changes.firePropertyChange("cashRowDisabled", old, value);
  }

  /** True when hedge-fund sleeves are supported in rebalances. */
  public boolean hedgeFundEnabled()
  {
    return m_hedgeFundEnabled;
  }

  public void setHedgeFundEnabled(boolean value)
  {
    boolean old = m_hedgeFundEnabled;
    m_hedgeFundEnabled = value;
    m_modified = true;
    m_changes.firePropertyChange("hedgeFundEnabled", old, value);
  }

  /** True when columns show their alternate tool tips. */
  public boolean useAlternateTips()
  {
    return m_alternateTips;
  }

  public void setAlternateTips(boolean value)
  {
    boolean old = m_alternateTips;
    m_alternateTips = value;
    m_modified = true;
    m_changes.firePropertyChange("alternateTips", old, value);
  }

  /** True when option chains open in preference to other option tools. */
  public boolean preferOptionChains()
  {
    return m_preferOptionChains;
  }

  public void setPreferOptionChains(boolean value)
  {
    boolean old = m_preferOptionChains;
    m_preferOptionChains = value;
    m_modified = true;
    m_changes.firePropertyChange("preferOptionChains", old, value);
  }

  /** True when clearing is chosen automatically for the exchange. */
  public boolean isAutoClearEnabled()
  {
    return m_autoClearEnabled;
  }

  public void setAutoClearEnabled(boolean value)
  {
    boolean old = m_autoClearEnabled;
    m_autoClearEnabled = value;
    m_modified = true;
    m_changes.firePropertyChange("autoClearEnabled", old, value);
  }

  /** True when missing exchanges are looked up. */
  public boolean isExchangeLookupEnabled()
  {
    return m_exchangeLookupEnabled;
  }

  public void setExchangeLookupEnabled(boolean value)
  {
    boolean old = m_exchangeLookupEnabled;
    m_exchangeLookupEnabled = value;
    m_modified = true;
    m_changes.firePropertyChange("exchangeLookupEnabled", old, value);
  }

  private boolean m_keepTicketTimes;

  /** True when imported tickets keep the receipt times they were saved with. */
  public boolean keepTicketTimes()
  {
    return m_keepTicketTimes;
  }

  public void setKeepTicketTimes(boolean value)
  {
    boolean old = m_keepTicketTimes;
    m_keepTicketTimes = value;
    m_modified = true;
    m_changes.firePropertyChange("keepTicketTimes", old, value);
  }

  /** True when reminders are shown. */
  public boolean isReminderEnabled()
  {
    return m_reminderEnabled;
  }

  public void setReminderEnabled(boolean value)
  {
    boolean old = m_reminderEnabled;
    m_reminderEnabled = value;
    m_modified = true;
    m_changes.firePropertyChange("reminderEnabled", old, value);
  }

  /** True when reference buckets are shown for combos. */
  public boolean isReferenceBucketEnabled()
  {
    return m_referenceBucketEnabled;
  }

  public void setReferenceBucketEnabled(boolean value)
  {
    boolean old = m_referenceBucketEnabled;
    m_referenceBucketEnabled = value;
    m_modified = true;
    m_changes.firePropertyChange("referenceBucketEnabled", old, value);
  }

  /** True when combo orders may keep their legs' prices unchanged (no leg price change). */
  public boolean isNoLegPriceChangeSupported()
  {
    return m_noLegPriceChangeSupported;
  }

  public void setNoLegPriceChangeSupported(boolean value)
  {
    boolean old = m_noLegPriceChangeSupported;
    m_noLegPriceChangeSupported = value;
    m_modified = true;
    m_changes.firePropertyChange("noLegPriceChangeSupported", old, value);
  }

  /** True when the refresh option is on. */
  public boolean isRefreshOption()
  {
    return m_refreshOption;
  }

  public void setRefreshOption(boolean value)
  {
    boolean old = m_refreshOption;
    m_refreshOption = value;
    m_modified = true;
    m_changes.firePropertyChange("refreshOption", old, value);
  }

  /** True when market data feeds are refreshed automatically. */
  public boolean isAutoRefresh()
  {
    return m_autoRefresh;
  }

  public void setAutoRefresh(boolean value)
  {
    boolean old = m_autoRefresh;
    m_autoRefresh = value;
    m_modified = true;
    m_changes.firePropertyChange("autoRefresh", old, value);
  }

  /** True when orders must be routed smart. */
  public boolean requiresSmartRouting()
  {
    return m_smartRoutingRequired;
  }

  public void setSmartRoutingRequired(boolean value)
  {
    boolean old = m_smartRoutingRequired;
    m_smartRoutingRequired = value;
    m_modified = true;
    m_changes.firePropertyChange("smartRoutingRequired", old, value);
  }

  /** True unless the user turned hot news off; columns of hot news stay empty while it is off. */
  public boolean isHotNewsEnabled()
  {
    return !isEnabled("hotNewsOff");
  }

  public void setHotNewsEnabled(boolean enabled)
  {
    setEnabled("hotNewsOff", !enabled);
  }

  /** The user's "id" switch, kept under that key with the settings' other switches. */
  public SettingSwitch id()
  {
    return new SettingSwitch(this, "id");
  }

  /** Whether volatility change columns show the change: the user's switch. */
  public SettingSwitch getVolatilityChangeOption()
  {
    return new SettingSwitch(this, "volatilityChange");
  }

  /** Whether the volatility change is shown relative to the close volatility rather than in volatility points. */
  public SettingSwitch getVolatilityChangeFormat()
  {
    return new SettingSwitch(this, "volatilityChangeRelative");
  }

  /** The user's choice of analyst ratings from the Reuters feed over the Street Insider ones. */
  public SettingSwitch getFlags()
  {
    return new SettingSwitch(this, "reutersAnalystRatings");
  }

  /** True when the feature with the key is switched on. */
  @Override
  public boolean isEnabled(String key)
  {
    return m_enabledKeys.contains(key);
  }

  public void setEnabled(String key, boolean enabled)
  {
    boolean changed = enabled ? m_enabledKeys.add(key) : m_enabledKeys.remove(key);
    if (changed)
    {
      m_modified = true;
      m_changes.firePropertyChange("enabled." + key, !enabled, enabled);
    }
  }

  /**
   * True when the combo panel shows no summary row for a pending order of an empty combo.
   * Switched through setEnabled with the "suppressEmptySummary" key.
   */
  public boolean suppressEmptySummary()
  {
    return isEnabled("suppressEmptySummary");
  }

  /**
   * True when field sections are shown by category: the section settings page then lists the
   * fields under a category table. Switched through setEnabled with the "sectionCategory" key.
   */
  public boolean isSectionCategoryShown()
  {
    return isEnabled("sectionCategory");
  }

  /** True when trade layouts add their optional trade column; switched through setEnabled with the "extraTradeColumn" key. */
  public boolean showsExtraTradeColumn()
  {
    return isEnabled("extraTradeColumn");
  }

  /** The user's column settings: the header popup and which columns were already added for them. */
  public ColumnHeaderSettings columnSettings()
  {
    return getColumnHeaderSettings();
  }

  /** True when the advanced mode of the pages is on. */
  public boolean isAdvancedMode()
  {
    return m_advancedMode;
  }

  public void setAdvancedMode(boolean value)
  {
    boolean old = m_advancedMode;
    m_advancedMode = value;
    m_modified = true;
    m_changes.firePropertyChange("advancedMode", old, value);
  }

  /** On: the destination editor follows the destinations that are active for the order. */
  private boolean m_activeDestinationsEnabled = false;

  public boolean isActiveDestinationsEnabled()
  {
    return m_activeDestinationsEnabled;
  }

  public void setActiveDestinationsEnabled(boolean value)
  {
    boolean old = m_activeDestinationsEnabled;
    m_activeDestinationsEnabled = value;
    m_modified = true;
    m_changes.firePropertyChange("activeDestinationsEnabled", old, value);
  }

  /** On: the list of order destinations is kept as set and not refreshed from the server. */
  private boolean m_destinationListFixed = false;

  public boolean isDestinationListFixed()
  {
    return m_destinationListFixed;
  }

  /** On: the user is told when an order leaves smart routing for a directed destination; switched through setEnabled with the "routingNotice" key. */
  public boolean isRoutingNoticeEnabled()
  {
    return isEnabled("routingNotice");
  }

  public void setDestinationListFixed(boolean value)
  {
    boolean old = m_destinationListFixed;
    m_destinationListFixed = value;
    m_modified = true;
    m_changes.firePropertyChange("destinationListFixed", old, value);
  }

  /** On: columns show their extended tips and texts. */
  private boolean m_extendedMode = false;

  public boolean isExtendedMode()
  {
    return m_extendedMode;
  }

  public void setExtendedMode(boolean value)
  {
    boolean old = m_extendedMode;
    m_extendedMode = value;
    m_modified = true;
    m_changes.firePropertyChange("extendedMode", old, value);
  }

  /** On: a percent-change allocation may be applied to orders. */
  private boolean m_pctChangeEnabled = false;

  public boolean isPctChangeEnabled()
  {
    return m_pctChangeEnabled;
  }

  public void setPctChangeEnabled(boolean value)
  {
    boolean old = m_pctChangeEnabled;
    m_pctChangeEnabled = value;
    m_modified = true;
    m_changes.firePropertyChange("pctChangeEnabled", old, value);
  }

  /** On: account views show cash rows. */
  private boolean m_showCash = false;

  public boolean isShowCash()
  {
    return m_showCash;
  }

  public void setShowCash(boolean value)
  {
    boolean old = m_showCash;
    m_showCash = value;
    m_modified = true;
    m_changes.firePropertyChange("showCash", old, value);
  }

  /** On: volatility orders and columns are offered. */
  private boolean m_volatilityEnabled = false;

  public boolean isVolatilityEnabled()
  {
    return m_volatilityEnabled;
  }

  public void setVolatilityEnabled(boolean value)
  {
    boolean old = m_volatilityEnabled;
    m_volatilityEnabled = value;
    m_modified = true;
    m_changes.firePropertyChange("volatilityEnabled", old, value);
  }

  /** On: layouts include the extended ticker column. */
  private boolean m_extendedColumns = false;

  public boolean showsExtendedColumns()
  {
    return m_extendedColumns;
  }

  public void setShowsExtendedColumns(boolean value)
  {
    boolean old = m_extendedColumns;
    m_extendedColumns = value;
    m_modified = true;
    m_changes.firePropertyChange("extendedColumns", old, value);
  }

  /** On: option volatilities come from real-time subscriptions instead of fitted curves. */
  private boolean m_realTimeVolatility = false;

  public boolean consultRealTimeSubscription()
  {
    return m_realTimeVolatility;
  }

  public void setConsultRealTimeSubscription(boolean value)
  {
    boolean old = m_realTimeVolatility;
    m_realTimeVolatility = value;
    m_modified = true;
    m_changes.firePropertyChange("realTimeVolatility", old, value);
  }

  /** On: dialogs may open pages in the embedded browser. */
  private boolean m_jxBrowserAllowed = false;

  public boolean isJxBrowserAllowed()
  {
    return m_jxBrowserAllowed;
  }

  public void setJxBrowserAllowed(boolean value)
  {
    boolean old = m_jxBrowserAllowed;
    m_jxBrowserAllowed = value;
    m_modified = true;
    m_changes.firePropertyChange("jxBrowserAllowed", old, value);
  }

  /** On: a clearing may be chosen per account in the clearing dialog. */
  private boolean m_accountClearingEnabled = false;

  public boolean isAccountClearingEnabled()
  {
    return m_accountClearingEnabled;
  }

  public void setAccountClearingEnabled(boolean value)
  {
    boolean old = m_accountClearingEnabled;
    m_accountClearingEnabled = value;
    m_modified = true;
    m_changes.firePropertyChange("accountClearingEnabled", old, value);
  }

  private boolean m_drillDownFlag = true;
  private String m_alertFilter = "";

  /** On: portfolio rows of several accounts can be opened to show each account's row. */
  public boolean getDrillDownFlag()
  {
    return m_drillDownFlag;
  }

  public void setDrillDownFlag(boolean value)
  {
    boolean old = m_drillDownFlag;
    m_drillDownFlag = value;
    m_modified = true;
    m_changes.firePropertyChange("drillDownFlag", old, value);
  }

  /** Symbols (comma separated, * as wildcard) whose prices raise no alert; empty for none. */
  public String getAlertFilter()
  {
    return m_alertFilter;
  }

  public void setAlertFilter(String value)
  {
    String old = m_alertFilter;
    m_alertFilter = value == null ? "" : value;
    m_modified = true;
    m_changes.firePropertyChange("alertFilter", old, m_alertFilter);
  }

  /** True when the dark colour theme is chosen. */
  public boolean isDarkTheme()
  {
    return m_darkTheme;
  }

  /** True when the light colour theme is chosen: the dark one is not. */
  public boolean isLightTheme()
  {
    return !isDarkTheme();
  }

  /** The name of the chosen colour theme: "dark" or "light". */
  public String theme()
  {
    return isDarkTheme() ? "dark" : "light";
  }

  /** The colours of the chosen theme. */
  public ThemeColors getColorScheme()
  {
    return new ThemeColors( isDarkTheme() );
  }

  /** Colours as the chosen theme draws them. */
  public static final class ThemeColors
  {
    private final boolean m_dark;

    ThemeColors( boolean dark )
    {
      m_dark = dark;
    }

    /** The colour as the theme draws it: kept in the light theme; in the dark theme light colours become dark of the same hue. */
    public java.awt.Color adjust( java.awt.Color color )
    {
      if ( color == null || !m_dark )
      {
        return color;
      }
      float[] hsb = java.awt.Color.RGBtoHSB( color.getRed(), color.getGreen(), color.getBlue(), null );
      if ( hsb[2] <= 0.5f )
      {
        return color;
      }
      int rgb = java.awt.Color.HSBtoRGB( hsb[0], hsb[1], 1f - hsb[2] );
      return new java.awt.Color( ( color.getAlpha() << 24 ) | ( rgb & 0xFFFFFF ), true );
    }
  }

  public void setDarkTheme(boolean value)
  {
    boolean old = m_darkTheme;
    m_darkTheme = value;
    m_modified = true;
    m_changes.firePropertyChange("darkTheme", old, value);
  }

  /** True when orders are not checked against their presets. */
  /** The name link tooltips open under when they cannot open in place; null for plain tooltips. */
  public String getFallbackName()
  {
    return m_fallbackName;
  }

  public void setFallbackName(String name)
  {
    String old = m_fallbackName;
    m_fallbackName = name;
    m_modified = true;
    m_changes.firePropertyChange("fallbackName", old, name);
  }

  /** The user interface colours in the current theme. */
  public UiColors colors()
  {
    return new UiColors(getUiSettings());
  }

  /** The label the user gives the account, which account columns put before their names; null for none. */
  public String getAccountLabel()
  {
    return m_accountLabel;
  }

  public void setAccountLabel(String label)
  {
    String old = m_accountLabel;
    m_accountLabel = label;
    m_modified = true;
    m_changes.firePropertyChange("accountLabel", old, label);
  }

  /** The service path the EU costs and charges report of an order is requested from. */
  private String m_reportPath = "/eu/costsandcharges/report";

  /** The service path the EU costs and charges document of an order is requested from. */
  private String m_costPath = "/eu/costsandcharges/order";

  /** The service path of the costs and charges document of alternate orders. */
  private String m_alternateCostPath = "/eu/costsandcharges/alternate";

  public String reportPath()
  {
    return m_reportPath;
  }

  public void setReportPath(String path)
  {
    String old = m_reportPath;
    m_reportPath = path;
    m_modified = true;
    m_changes.firePropertyChange("reportPath", old, path);
  }

  public String costPath()
  {
    return m_costPath;
  }

  public void setCostPath(String path)
  {
    String old = m_costPath;
    m_costPath = path;
    m_modified = true;
    m_changes.firePropertyChange("costPath", old, path);
  }

  public String alternateCostPath()
  {
    return m_alternateCostPath;
  }

  public void setAlternateCostPath(String path)
  {
    String old = m_alternateCostPath;
    m_alternateCostPath = path;
    m_modified = true;
    m_changes.firePropertyChange("alternateCostPath", old, path);
  }

  public boolean isPresetCheckDisabled()
  {
    return m_presetCheckDisabled;
  }

  public void setPresetCheckDisabled(boolean value)
  {
    boolean old = m_presetCheckDisabled;
    m_presetCheckDisabled = value;
    m_modified = true;
    m_changes.firePropertyChange("presetCheckDisabled", old, value);
  }

  /** True when mid prices are offered for orders. */
  public boolean isMidPriceEnabled()
  {
    return m_midPriceEnabled;
  }

  public void setMidPriceEnabled(boolean value)
  {
    boolean old = m_midPriceEnabled;
    m_midPriceEnabled = value;
    m_modified = true;
    m_changes.firePropertyChange("midPriceEnabled", old, value);
  }

  /** True when cells are edited in place. */
  public boolean isInlineEditorEnabled()
  {
    return m_inlineEditorEnabled;
  }

  public void setInlineEditorEnabled(boolean value)
  {
    boolean old = m_inlineEditorEnabled;
    m_inlineEditorEnabled = value;
    m_modified = true;
    m_changes.firePropertyChange("inlineEditorEnabled", old, value);
  }

  /** The status entry of the session's default account, the one exports use when rows are not grouped. */
  public jfix.ContractInfo2 getDefaultContract()
  {
    jclient.ClientContext context = jclient.ClientContext.getInstance();
    String code = context.getDefaultAccount().getAccountCode();
    return code == null ? new jfix.ContractInfo2("") : context.getContractInfo(code);
  }

  /** True when rows are grouped. */
  public boolean isGroupingEnabled()
  {
    return m_groupingEnabled;
  }

  public void setGroupingEnabled(boolean value)
  {
    boolean old = m_groupingEnabled;
    m_groupingEnabled = value;
    m_modified = true;
    m_changes.firePropertyChange("groupingEnabled", old, value);
  }

  private final transient ScannerSettings m_scannerSettings = new ScannerSettings();

  public ScannerSettings getScannerSettings()
  {
    return m_scannerSettings;
  }

  private final transient ActivitySettings m_activitySettings = new ActivitySettings();

  /** Settings of the activity sections shown under the windows. */
  public ActivitySettings getActivitySettings()
  {
    return m_activitySettings;
  }

  private boolean m_frozenDataEnabled = true;

  /** True when the last market data is shown frozen where live data is not available. */
  public boolean isFrozenDataEnabled()
  {
    return m_frozenDataEnabled;
  }

  public void setFrozenDataEnabled(boolean value)
  {
    boolean old = m_frozenDataEnabled;
    m_frozenDataEnabled = value;
    m_modified = true;
    m_changes.firePropertyChange("frozenDataEnabled", old, value);
  }

  /** True when the order ticket shows no overlay over its table (e.g. the interactive bid/ask cell). */
  public boolean isOverlayDisabled()
  {
    return m_overlayDisabled;
  }

  public void setOverlayDisabled(boolean value)
  {
    boolean old = m_overlayDisabled;
    m_overlayDisabled = value;
    m_modified = true;
    m_changes.firePropertyChange("overlayDisabled", old, value);
  }

  /** True when changed values are not highlighted. */
  public boolean isHighlightDisabled()
  {
    return m_highlightDisabled;
  }

  public void setHighlightDisabled(boolean value)
  {
    boolean old = m_highlightDisabled;
    m_highlightDisabled = value;
    m_modified = true;
    m_changes.firePropertyChange("highlightDisabled", old, value);
  }

  /** Whether confirmations may go without asking, so no "don't show again" box is offered: the hide-confirmation choice. */
  public boolean isAllowed()
  {
    return isHideConfirmMessage();
  }

  /** True when the confirmation message is not shown. */
  public boolean isHideConfirmMessage()
  {
    return m_hideConfirmMessage;
  }

  public void setHideConfirmMessage(boolean value)
  {
    boolean old = m_hideConfirmMessage;
    m_hideConfirmMessage = value;
    m_modified = true;
    m_changes.firePropertyChange("hideConfirmMessage", old, value);
  }

  /** True when rows are shown as single lines. */
  public boolean isLineDisplayEnabled()
  {
    return m_lineDisplayEnabled;
  }

  public void setLineDisplayEnabled(boolean value)
  {
    boolean old = m_lineDisplayEnabled;
    m_lineDisplayEnabled = value;
    m_modified = true;
    m_changes.firePropertyChange("lineDisplayEnabled", old, value);
  }

  /** True when ticket headers show the position LED in its primary form, which is never resized. */
  public boolean isPrimaryLed()
  {
    return m_primaryLed;
  }

  public void setPrimaryLed(boolean value)
  {
    boolean old = m_primaryLed;
    m_primaryLed = value;
    m_modified = true;
    m_changes.firePropertyChange("primaryLed", old, value);
  }

  /** True when market data is written to the log. */
  public boolean isMarketDataLogging()
  {
    return m_marketDataLogging;
  }

  public void setMarketDataLogging(boolean value)
  {
    boolean old = m_marketDataLogging;
    m_marketDataLogging = value;
    m_modified = true;
    m_changes.firePropertyChange("marketDataLogging", old, value);
  }

  /** True when profit and loss updates are written to the log. */
  public boolean isPnlLogging()
  {
    return m_pnlLogging;
  }

  public void setPnlLogging(boolean value)
  {
    boolean old = m_pnlLogging;
    m_pnlLogging = value;
    m_modified = true;
    m_changes.firePropertyChange("pnlLogging", old, value);
  }

  /** True when orders go through the order management window. */
  public boolean isOmsEnabled()
  {
    return m_omsEnabled;
  }

  public void setOmsEnabled(boolean value)
  {
    boolean old = m_omsEnabled;
    m_omsEnabled = value;
    m_modified = true;
    m_changes.firePropertyChange("omsEnabled", old, value);
  }

  /** True when algo parameters are described by the server's definitions. */
  public boolean isXmlAlgoEnabled()
  {
    return m_xmlAlgoEnabled;
  }

  public void setXmlAlgoEnabled(boolean value)
  {
    boolean old = m_xmlAlgoEnabled;
    m_xmlAlgoEnabled = value;
    m_modified = true;
    m_changes.firePropertyChange("xmlAlgoEnabled", old, value);
  }

  /** True when cash quantities are shown. */
  public boolean isCashQtyDisplayEnabled()
  {
    return m_cashQtyDisplayEnabled;
  }

  public void setCashQtyDisplayEnabled(boolean value)
  {
    boolean old = m_cashQtyDisplayEnabled;
    m_cashQtyDisplayEnabled = value;
    m_modified = true;
    m_changes.firePropertyChange("cashQtyDisplayEnabled", old, value);
  }

  /** True when clearing may be chosen for orders. */
  public boolean isClearingEnabled()
  {
    return m_clearingEnabled;
  }

  public void setClearingEnabled(boolean value)
  {
    boolean old = m_clearingEnabled;
    m_clearingEnabled = value;
    m_modified = true;
    m_changes.firePropertyChange("clearingEnabled", old, value);
  }

  /** True when the strategy builder is offered. */
  public boolean isStrategyBuilderEnabled()
  {
    return m_strategyBuilderEnabled;
  }

  public void setStrategyBuilderEnabled(boolean value)
  {
    boolean old = m_strategyBuilderEnabled;
    m_strategyBuilderEnabled = value;
    m_modified = true;
    m_changes.firePropertyChange("strategyBuilderEnabled", old, value);
  }

  /** True when the portfolio view is offered. */
  public boolean isPortfolioViewEnabled()
  {
    return m_portfolioViewEnabled;
  }

  public void setPortfolioViewEnabled(boolean value)
  {
    boolean old = m_portfolioViewEnabled;
    m_portfolioViewEnabled = value;
    m_modified = true;
    m_changes.firePropertyChange("portfolioViewEnabled", old, value);
  }

  /** True when positions are requested at start. */
  public boolean isPositionRequestEnabled()
  {
    return m_positionRequestEnabled;
  }

  public void setPositionRequestEnabled(boolean value)
  {
    boolean old = m_positionRequestEnabled;
    m_positionRequestEnabled = value;
    m_modified = true;
    m_changes.firePropertyChange("positionRequestEnabled", old, value);
  }

  /** True when orders may be allocated by percentage. */
  public boolean isPctAllocationEnabled()
  {
    return m_pctAllocationEnabled;
  }

  public void setPctAllocationEnabled(boolean value)
  {
    boolean old = m_pctAllocationEnabled;
    m_pctAllocationEnabled = value;
    m_modified = true;
    m_changes.firePropertyChange("pctAllocationEnabled", old, value);
  }

  /** True when algo orders may be allocated by percentage. */
  public boolean isPctAllocationForAlgosEnabled()
  {
    return m_pctAllocationForAlgosEnabled;
  }

  public void setPctAllocationForAlgosEnabled(boolean value)
  {
    boolean old = m_pctAllocationForAlgosEnabled;
    m_pctAllocationForAlgosEnabled = value;
    m_modified = true;
    m_changes.firePropertyChange("pctAllocationForAlgosEnabled", old, value);
  }

  private final java.util.Map<String, String> m_entries = new java.util.concurrent.ConcurrentHashMap<>();
  private feature.watchlist.WatchlistList m_defaultWatchlists;
  private feature.watchlist.WatchlistList m_inactiveWatchlists;
  private jcolumn.LayoutList m_layouts;
  private trader.workspace.WorkspaceCollection m_workspaces;
  private belvalio.desktoptab.DesktopTabConfigurationList m_desktopTabs;

  /** The configurations of the main window's desktop tabs; the live list. */
  public synchronized belvalio.desktoptab.DesktopTabConfigurationList getDesktopTabs()
  {
    if (m_desktopTabs == null)
    {
      m_desktopTabs = new belvalio.desktoptab.DesktopTabConfigurationList();
    }
    return m_desktopTabs;
  }

  private final transient trader.workspace.WorkspaceHolder m_workspaceHolder = new trader.workspace.WorkspaceHolder();

  /** Keeps the workspace these settings were opened with. */
  public trader.workspace.WorkspaceHolder getWorkspaceHolder()
  {
    return m_workspaceHolder;
  }

  /** The user's saved workspaces; the live list. */
  public synchronized trader.workspace.WorkspaceCollection getWorkspaces()
  {
    if (m_workspaces == null)
    {
      m_workspaces = new trader.workspace.WorkspaceCollection();
    }
    return m_workspaces;
  }

  /** The user's watchlists shown in windows; the live list, so changes to it are kept. */
  public synchronized feature.watchlist.WatchlistList getDefaultWatchlists()
  {
    if (m_defaultWatchlists == null)
    {
      m_defaultWatchlists = new feature.watchlist.WatchlistList();
    }
    return m_defaultWatchlists;
  }

  /** The user's watchlists no window shows; the live list. */
  public synchronized feature.watchlist.WatchlistList getInactiveWatchlists()
  {
    if (m_inactiveWatchlists == null)
    {
      m_inactiveWatchlists = new feature.watchlist.WatchlistList();
    }
    return m_inactiveWatchlists;
  }

  /** The column layouts the user saved; the live list. */
  public synchronized jcolumn.LayoutList getLayouts()
  {
    if (m_layouts == null)
    {
      m_layouts = new jcolumn.LayoutList();
    }
    return m_layouts;
  }

  /** The market data permission of the contract, as the session's permission checker gives it. */
  public jclient.record.SnapshotDataPermissions lookup(jclient.Contract2 contract)
  {
    jclient.ClientContext context = jclient.ClientContext.getInstance();
    return context == null || context.getSnapshotPermissionChecker() == null
        ? jclient.record.SnapshotDataPermissions.IRRELEVANT
        : context.getSnapshotPermissionChecker().getPermissions(contract);
  }

  /** Where saved settings are published for the parts that keep them: the session's event hub. */
  public jclient.SessionEventBus getStore()
  {
    return jclient.ClientContext.getInstance().getEventBus();
  }

  /** The text kept under the key; null when none. */
  public String lookup(String key)
  {
    return key == null ? null : m_entries.get(key);
  }

  /** Keeps the text under the key; null or empty removes it. */
  public void store(String key, String value)
  {
    if (key == null)
    {
      return;
    }
    String old = value == null || value.isEmpty() ? m_entries.remove(key) : m_entries.put(key, value);
    m_modified = true;
    m_changes.firePropertyChange(key, old, value);
  }

  private boolean m_subAccountView;

  /** True when positions of models and groups are shown by their sub-accounts. */
  public boolean isSubAccountView()
  {
    return m_subAccountView;
  }

  public void setSubAccountView(boolean value)
  {
    boolean old = m_subAccountView;
    m_subAccountView = value;
    m_modified = true;
    m_changes.firePropertyChange("subAccountView", old, value);
  }

  /** True when windows show only the filtered accounts. */
  public boolean isAccountFilterEnabled()
  {
    return m_accountFilterEnabled;
  }

  public void setAccountFilterEnabled(boolean value)
  {
    boolean old = m_accountFilterEnabled;
    m_accountFilterEnabled = value;
    m_modified = true;
    m_changes.firePropertyChange("accountFilterEnabled", old, value);
  }

  /** True when the main toolbar is locked against rearranging its buttons. */
  public boolean isToolbarLocked()
  {
    return m_toolbarLocked;
  }

  public void setToolbarLocked(boolean value)
  {
    boolean old = m_toolbarLocked;
    m_toolbarLocked = value;
    m_modified = true;
    m_changes.firePropertyChange("toolbarLocked", old, value);
  }

  /** Tables and panels in their compact, denser form. */
  public boolean isCompactMode()
  {
    return m_compactMode;
  }

  public void setCompactMode(boolean value)
  {
    boolean old = m_compactMode;
    m_compactMode = value;
    m_modified = true;
    m_changes.firePropertyChange("compactMode", old, value);
  }

  /** Editing values in place in the table cells is turned off. */
  public boolean isEditRestricted()
  {
    return m_editRestricted;
  }

  public void setEditRestricted(boolean value)
  {
    boolean old = m_editRestricted;
    m_editRestricted = value;
    m_modified = true;
    m_changes.firePropertyChange("editRestricted", old, value);
  }

  /** News columns and headlines are shown. */
  public boolean isNewsEnabled()
  {
    return m_newsEnabled;
  }

  public void setNewsEnabled(boolean value)
  {
    boolean old = m_newsEnabled;
    m_newsEnabled = value;
    m_modified = true;
    m_changes.firePropertyChange("newsEnabled", old, value);
  }

  /** Orders may be placed for models as well as accounts. */
  public boolean isModelOrdersAllowed()
  {
    return m_modelOrdersAllowed;
  }

  public void setModelOrdersAllowed(boolean value)
  {
    boolean old = m_modelOrdersAllowed;
    m_modelOrdersAllowed = value;
    m_modified = true;
    m_changes.firePropertyChange("modelOrdersAllowed", old, value);
  }

  /** Child order lines take the parent order's price. */
  public boolean isUseParentPrice()
  {
    return m_useParentPrice;
  }

  public void setUseParentPrice(boolean value)
  {
    boolean old = m_useParentPrice;
    m_useParentPrice = value;
    m_modified = true;
    m_changes.firePropertyChange("useParentPrice", old, value);
  }

  /** Value columns explain their value in a tooltip. */
  public boolean showsValueTooltip()
  {
    return m_valueTooltip;
  }

  public void setValueTooltipShown(boolean value)
  {
    boolean old = m_valueTooltip;
    m_valueTooltip = value;
    m_modified = true;
    m_changes.firePropertyChange("valueTooltip", old, value);
  }

  /** Algos marked restricted may still be chosen. */
  public boolean allowsRestrictedAlgos()
  {
    return m_restrictedAlgosAllowed;
  }

  public void setRestrictedAlgosAllowed(boolean value)
  {
    boolean old = m_restrictedAlgosAllowed;
    m_restrictedAlgosAllowed = value;
    m_modified = true;
    m_changes.firePropertyChange("restrictedAlgosAllowed", old, value);
  }

  /** The form prices are shown in across the price columns (the global display type). */
  /** The display type prices take where an order chose none: the global one, or the plain price. */
  public DisplayType getDefaultDisplayType()
  {
    DisplayType type = getDisplayType();
    return type == null ? DisplayType.NORMAL : type;
  }

  public DisplayType getPriceDisplayType()
  {
    return getDisplayType();
  }

  /** True when orders of this session go to a supervisor for approval. */
  public boolean isSupervisedMode()
  {
    return m_supervisedMode;
  }

  public void setSupervisedMode(boolean value)
  {
    boolean old = m_supervisedMode;
    m_supervisedMode = value;
    m_modified = true;
    m_changes.firePropertyChange("supervisedMode", old, value);
  }

  /** True when the session runs against the test environment of the web services. */
  public boolean isTestEnvironment()
  {
    return m_testEnvironment;
  }

  public void setTestEnvironment(boolean value)
  {
    boolean old = m_testEnvironment;
    m_testEnvironment = value;
    m_modified = true;
    m_changes.firePropertyChange("testEnvironment", old, value);
  }

  /** True when the session runs in the exchange's test mode. */
  public boolean isTestMode()
  {
    return m_testMode;
  }

  public void setTestMode(boolean value)
  {
    boolean old = m_testMode;
    m_testMode = value;
    m_modified = true;
    m_changes.firePropertyChange("testMode", old, value);
  }

  /** True when the trading view is on without asking the feature service. */
  public boolean isTradingViewForced()
  {
    return m_tradingViewForced;
  }

  public void setTradingViewForced(boolean value)
  {
    boolean old = m_tradingViewForced;
    m_tradingViewForced = value;
    m_modified = true;
    m_changes.firePropertyChange("tradingViewForced", old, value);
  }

  /** True when web pages open in the embedded browser. */
  public boolean isEmbeddedBrowserEnabled()
  {
    return m_embeddedBrowserEnabled;
  }

  public void setEmbeddedBrowserEnabled(boolean value)
  {
    boolean old = m_embeddedBrowserEnabled;
    m_embeddedBrowserEnabled = value;
    m_modified = true;
    m_changes.firePropertyChange("embeddedBrowserEnabled", old, value);
  }

  /** True when web pages open in the JavaFX web view rather than the embedded browser. */
  public boolean isJavaFxWebViewPreferred()
  {
    return m_javaFxWebViewPreferred;
  }

  public void setJavaFxWebViewPreferred(boolean value)
  {
    boolean old = m_javaFxWebViewPreferred;
    m_javaFxWebViewPreferred = value;
    m_modified = true;
    m_changes.firePropertyChange("javaFxWebViewPreferred", old, value);
  }

  /** True when orders may be sent to be worked by the desk. */
  public boolean isWorkOrderAllowed()
  {
    return m_workOrderAllowed;
  }

  public void setWorkOrderAllowed(boolean value)
  {
    boolean old = m_workOrderAllowed;
    m_workOrderAllowed = value;
    m_modified = true;
    m_changes.firePropertyChange("workOrderAllowed", old, value);
  }

  /** True for a demonstration session, with no real account behind it. */
  public boolean isDemo()
  {
    return m_demo;
  }

  /** The largest amount one transfer between accounts may move; UNSET for no limit. */
  public talnozo.Fraction getMaxTransferAmount()
  {
    return m_maxTransferAmount;
  }

  public void setMaxTransferAmount(talnozo.Fraction amount)
  {
    talnozo.Fraction old = m_maxTransferAmount;
    m_maxTransferAmount = amount == null ? talnozo.Fraction.UNSET : amount;
    m_modified = true;
    m_changes.firePropertyChange("maxTransferAmount", old, m_maxTransferAmount);
  }

  public void setDemo(boolean value)
  {
    boolean old = m_demo;
    m_demo = value;
    m_modified = true;
    m_changes.firePropertyChange("demo", old, value);
  }

  /** True while the session works without a server connection. */
  public boolean isOffline()
  {
    return m_offline;
  }

  public void setOffline(boolean value)
  {
    boolean old = m_offline;
    m_offline = value;
    m_modified = true;
    m_changes.firePropertyChange("offline", old, value);
  }

  /** True when account warnings are shown. */
  public boolean isAccountWarningsEnabled()
  {
    return m_accountWarningsEnabled;
  }

  public void setAccountWarningsEnabled(boolean value)
  {
    boolean old = m_accountWarningsEnabled;
    m_accountWarningsEnabled = value;
    m_modified = true;
    m_changes.firePropertyChange("accountWarningsEnabled", old, value);
  }

  /** True when account aliases are looked up. */
  public boolean isAliasLookupEnabled()
  {
    return m_aliasLookupEnabled;
  }

  public void setAliasLookupEnabled(boolean value)
  {
    boolean old = m_aliasLookupEnabled;
    m_aliasLookupEnabled = value;
    m_modified = true;
    m_changes.firePropertyChange("aliasLookupEnabled", old, value);
  }

  /** True when the all-accounts choice is offered. */
  public boolean isAllAccountsEnabled()
  {
    return m_allAccountsEnabled;
  }

  public void setAllAccountsEnabled(boolean value)
  {
    boolean old = m_allAccountsEnabled;
    m_allAccountsEnabled = value;
    m_modified = true;
    m_changes.firePropertyChange("allAccountsEnabled", old, value);
  }

  /** True when the account of an order is not checked before sending. */
  public boolean isAccountCheckSkipped()
  {
    return m_accountCheckSkipped;
  }

  public void setAccountCheckSkipped(boolean value)
  {
    boolean old = m_accountCheckSkipped;
    m_accountCheckSkipped = value;
    m_modified = true;
    m_changes.firePropertyChange("accountCheckSkipped", old, value);
  }

  /** True when quantities are shown adjusted. */
  public boolean isAdjustedQuantity()
  {
    return m_adjustedQuantity;
  }

  public void setAdjustedQuantity(boolean value)
  {
    boolean old = m_adjustedQuantity;
    m_adjustedQuantity = value;
    m_modified = true;
    m_changes.firePropertyChange("adjustedQuantity", old, value);
  }

  /** True when positions are shown aggregated. */
  public boolean isAggregated()
  {
    return m_aggregated;
  }

  public void setAggregated(boolean value)
  {
    boolean old = m_aggregated;
    m_aggregated = value;
    m_modified = true;
    m_changes.firePropertyChange("aggregated", old, value);
  }

  /** The base currency of the session account; empty before the session has one. */
  public String getBaseCurrency()
  {
    return jclient.ClientContext.hasInstance() ? jclient.ClientContext.getInstance().getBaseCurrency() : "";
  }

  /** True when values are shown in the base currency. */
  public boolean isBaseCurrencyMode()
  {
    return m_baseCurrencyMode;
  }

  public void setBaseCurrencyMode(boolean value)
  {
    boolean old = m_baseCurrencyMode;
    m_baseCurrencyMode = value;
    m_modified = true;
    m_changes.firePropertyChange("baseCurrencyMode", old, value);
  }

  /** The converter values are shown through: to the base currency in base currency mode. */
  public jalrotor.CurrencyConverter getCurrencyConverter()
  {
    return m_baseCurrencyMode ? jalrotor.CurrencyConverter.BASE : jalrotor.CurrencyConverter.NATIVE;
  }

  /** The amount in the currency values are shown in; unchanged unless in base currency mode. */
  public double convert(double amount, String currency)
  {
    return getCurrencyConverter().convert(amount, currency);
  }

  /** True when the best price is used as the default price. */
  public boolean isBestPrice()
  {
    return m_bestPrice;
  }

  public void setBestPrice(boolean value)
  {
    boolean old = m_bestPrice;
    m_bestPrice = value;
    m_modified = true;
    m_changes.firePropertyChange("bestPrice", old, value);
  }

  /** True when combo prices are not centred. */
  public boolean isComboCenterDisabled()
  {
    return m_comboCenterDisabled;
  }

  public void setComboCenterDisabled(boolean value)
  {
    boolean old = m_comboCenterDisabled;
    m_comboCenterDisabled = value;
    m_modified = true;
    m_changes.firePropertyChange("comboCenterDisabled", old, value);
  }

  /** True when executions are requested at start. */
  public boolean isExecutionRequestEnabled()
  {
    return m_executionRequestEnabled;
  }

  public void setExecutionRequestEnabled(boolean value)
  {
    boolean old = m_executionRequestEnabled;
    m_executionRequestEnabled = value;
    m_modified = true;
    m_changes.firePropertyChange("executionRequestEnabled", old, value);
  }

  /** True when the user's own font is used. */
  public boolean isFontEnabled()
  {
    return m_fontEnabled;
  }

  public void setFontEnabled(boolean value)
  {
    boolean old = m_fontEnabled;
    m_fontEnabled = value;
    m_modified = true;
    m_changes.firePropertyChange("fontEnabled", old, value);
  }

  /** The font switches of these settings; they are kept on the settings themselves. */
  public Settings getFontSettings()
  {
    return this;
  }

  /** True when the personal menu is shown. */
  public boolean isForYouMenuEnabled()
  {
    return m_forYouMenuEnabled;
  }

  public void setForYouMenuEnabled(boolean value)
  {
    boolean old = m_forYouMenuEnabled;
    m_forYouMenuEnabled = value;
    m_modified = true;
    m_changes.firePropertyChange("forYouMenuEnabled", old, value);
  }

  /** True when one font is used for all windows. */
  public boolean isGlobalFontEnabled()
  {
    return m_globalFontEnabled;
  }

  public void setGlobalFontEnabled(boolean value)
  {
    boolean old = m_globalFontEnabled;
    m_globalFontEnabled = value;
    m_modified = true;
    m_changes.firePropertyChange("globalFontEnabled", old, value);
  }

  /** Font of the quote tables: the one the user chose, else the table font of the font settings. */
  public java.awt.Font getTableFont()
  {
    return m_tableFont != null ? m_tableFont : feature.font.FontRegistry.getFont(feature.font.FontType.GLOBAL);
  }

  public void setTableFont(java.awt.Font value)
  {
    java.awt.Font old = m_tableFont;
    m_tableFont = value;
    m_modified = true;
    m_changes.firePropertyChange("tableFont", old, value);
  }

  /** True when the quote layouts add their optional columns. */
  public boolean showsOptionalColumns()
  {
    return m_optionalColumnsShown;
  }

  public void setOptionalColumnsShown(boolean value)
  {
    boolean old = m_optionalColumnsShown;
    m_optionalColumnsShown = value;
    m_modified = true;
    m_changes.firePropertyChange("optionalColumnsShown", old, value);
  }

  /** True when the quote layouts show their paired columns side by side. */
  public boolean showsPairedColumns()
  {
    return m_pairedColumnsShown;
  }

  public void setPairedColumnsShown(boolean value)
  {
    boolean old = m_pairedColumnsShown;
    m_pairedColumnsShown = value;
    m_modified = true;
    m_changes.firePropertyChange("pairedColumnsShown", old, value);
  }

  /** True when accounts the server flagged show their flag icon in account cells. */
  public boolean isFlaggedIconEnabled()
  {
    return m_flaggedIconEnabled;
  }

  public void setFlaggedIconEnabled(boolean value)
  {
    boolean old = m_flaggedIconEnabled;
    m_flaggedIconEnabled = value;
    m_modified = true;
    m_changes.firePropertyChange("flaggedIconEnabled", old, value);
  }

  /** True when analysis prices take the mark price ticks the server generates. */
  public boolean useMarkPriceGenTick()
  {
    return m_markPriceGenTick;
  }

  public void setMarkPriceGenTick(boolean value)
  {
    boolean old = m_markPriceGenTick;
    m_markPriceGenTick = value;
    m_modified = true;
    m_changes.firePropertyChange("markPriceGenTick", old, value);
  }

  /** True when entered allocations are checked against their limits (net liquidation, 100 percent). */
  public boolean isLimitCheckEnabled()
  {
    return m_limitCheckEnabled;
  }

  public void setLimitCheckEnabled(boolean value)
  {
    boolean old = m_limitCheckEnabled;
    m_limitCheckEnabled = value;
    m_modified = true;
    m_changes.firePropertyChange("limitCheckEnabled", old, value);
  }

  /** False when the pages skip the check of the user's permission to see them. */
  private boolean m_accessCheckDisabled;

  /** True when pages check the user's permission to see them before showing their data. */
  public boolean isAccessCheckEnabled()
  {
    return !m_accessCheckDisabled;
  }

  public void setAccessCheckEnabled(boolean value)
  {
    boolean old = !m_accessCheckDisabled;
    m_accessCheckDisabled = !value;
    m_modified = true;
    m_changes.firePropertyChange("accessCheckEnabled", old, value);
  }

  /** True when quotes of municipal bonds are checked. */
  public boolean isMuniQuoteCheckEnabled()
  {
    return m_muniQuoteCheckEnabled;
  }

  public void setMuniQuoteCheckEnabled(boolean value)
  {
    boolean old = m_muniQuoteCheckEnabled;
    m_muniQuoteCheckEnabled = value;
    m_modified = true;
    m_changes.firePropertyChange("muniQuoteCheckEnabled", old, value);
  }

  /** True when funds are priced at their net asset value. */
  public boolean isNavPricing()
  {
    return m_navPricing;
  }

  public void setNavPricing(boolean value)
  {
    boolean old = m_navPricing;
    m_navPricing = value;
    m_modified = true;
    m_changes.firePropertyChange("navPricing", old, value);
  }

  /** True when partitions are aggregated. */
  public boolean isPartitionAggregationEnabled()
  {
    return m_partitionAggregationEnabled;
  }

  public void setPartitionAggregationEnabled(boolean value)
  {
    boolean old = m_partitionAggregationEnabled;
    m_partitionAggregationEnabled = value;
    m_modified = true;
    m_changes.firePropertyChange("partitionAggregationEnabled", old, value);
  }

  /** True when the simplified layout is chosen. */
  public boolean isSimplified()
  {
    return m_simplified;
  }

  public void setSimplified(boolean value)
  {
    boolean old = m_simplified;
    m_simplified = value;
    m_modified = true;
    m_changes.firePropertyChange("simplified", old, value);
  }

  /** True when the rebalance tool reloads its accounts by itself. */
  private boolean m_autoRefreshRebalance = false;

  public boolean autoRefreshRebalance()
  {
    return m_autoRefreshRebalance;
  }

  public void setAutoRefreshRebalance(boolean value)
  {
    boolean old = m_autoRefreshRebalance;
    m_autoRefreshRebalance = value;
    m_modified = true;
    m_changes.firePropertyChange("autoRefreshRebalance", old, value);
  }

  /** True when orders may not be allocated, e.g. to settling firms. */
  private boolean m_allocationDisabled = false;

  public boolean isAllocationDisabled()
  {
    return m_allocationDisabled;
  }

  public void setAllocationDisabled(boolean value)
  {
    boolean old = m_allocationDisabled;
    m_allocationDisabled = value;
    m_modified = true;
    m_changes.firePropertyChange("allocationDisabled", old, value);
  }

  /** True when pages load their data again each time they open. */
  private boolean m_alwaysReload = false;

  public boolean isAlwaysReload()
  {
    return m_alwaysReload;
  }

  public void setAlwaysReload(boolean value)
  {
    boolean old = m_alwaysReload;
    m_alwaysReload = value;
    m_modified = true;
    m_changes.firePropertyChange("alwaysReload", old, value);
  }

  /** True when changes not made by the user (e.g. a recalculated size) are applied at once. */
  private boolean m_autoApply = false;

  public boolean isAutoApply()
  {
    return m_autoApply;
  }

  public void setAutoApply(boolean value)
  {
    boolean old = m_autoApply;
    m_autoApply = value;
    m_modified = true;
    m_changes.firePropertyChange("autoApply", old, value);
  }

  /** True when the daily P&L is requested and shown. */
  private boolean m_dailyPnlEnabled = true;

  public boolean isDailyPnlEnabled()
  {
    return m_dailyPnlEnabled;
  }

  public void setDailyPnlEnabled(boolean value)
  {
    boolean old = m_dailyPnlEnabled;
    m_dailyPnlEnabled = value;
    m_modified = true;
    m_changes.firePropertyChange("dailyPnlEnabled", old, value);
  }

  /** True when values may be refreshed from market data. */
  private boolean m_marketDataAllowed = true;

  public boolean isMarketDataAllowed()
  {
    return m_marketDataAllowed;
  }

  public void setMarketDataAllowed(boolean value)
  {
    boolean old = m_marketDataAllowed;
    m_marketDataAllowed = value;
    m_modified = true;
    m_changes.firePropertyChange("marketDataAllowed", old, value);
  }

  /** True when volatilities show as percentages. */
  private boolean m_percentage = true;

  public boolean isPercentage()
  {
    return m_percentage;
  }

  public void setPercentage(boolean value)
  {
    boolean old = m_percentage;
    m_percentage = value;
    m_modified = true;
    m_changes.firePropertyChange("percentage", old, value);
  }

  /** True when the P&L of accounts is subscribed to. */
  private boolean m_pnlEnabled = true;

  public boolean isPnlEnabled()
  {
    return m_pnlEnabled;
  }

  public void setPnlEnabled(boolean value)
  {
    boolean old = m_pnlEnabled;
    m_pnlEnabled = value;
    m_modified = true;
    m_changes.firePropertyChange("pnlEnabled", old, value);
  }

  /** True when news arrive in real time rather than delayed. */
  private boolean m_realTimeNewsEnabled = false;

  public boolean isRealTimeNewsEnabled()
  {
    return m_realTimeNewsEnabled;
  }

  public void setRealTimeNewsEnabled(boolean value)
  {
    boolean old = m_realTimeNewsEnabled;
    m_realTimeNewsEnabled = value;
    m_modified = true;
    m_changes.firePropertyChange("realTimeNewsEnabled", old, value);
  }

  /** True when editors show their simple form without secondary rows. */
  private boolean m_simpleMode = false;

  public boolean isSimpleMode()
  {
    return m_simpleMode;
  }

  public void setSimpleMode(boolean value)
  {
    boolean old = m_simpleMode;
    m_simpleMode = value;
    m_modified = true;
    m_changes.firePropertyChange("simpleMode", old, value);
  }

  /** True when complex positions open in a window of their own. */
  private boolean m_complexPositionInWindow = false;

  public boolean openComplexPositionInWindow()
  {
    return m_complexPositionInWindow;
  }

  public void setOpenComplexPositionInWindow(boolean value)
  {
    boolean old = m_complexPositionInWindow;
    m_complexPositionInWindow = value;
    m_modified = true;
    m_changes.firePropertyChange("openComplexPositionInWindow", old, value);
  }

  /** True when the user switched the third-party research score columns on in the settings. */
  private boolean m_researchScoresEnabled = true;

  public boolean isEnabledInSettings()
  {
    return m_researchScoresEnabled;
  }

  public void setEnabledInSettings(boolean value)
  {
    boolean old = m_researchScoresEnabled;
    m_researchScoresEnabled = value;
    m_modified = true;
    m_changes.firePropertyChange("enabledInSettings", old, value);
  }

  /** True when the workspace runs in trading-only mode, which shows no research scores. */
  private boolean m_tradeable = false;

  public boolean isTradeable()
  {
    return m_tradeable;
  }

  public void setTradeable(boolean value)
  {
    boolean old = m_tradeable;
    m_tradeable = value;
    m_modified = true;
    m_changes.firePropertyChange("tradeable", old, value);
  }

  /** True when the rebalance tool subscribes to the accounts' min/max values. */
  private boolean m_minMaxSubscription = false;

  public boolean useMinMaxSubscription()
  {
    return m_minMaxSubscription;
  }

  public void setUseMinMaxSubscription(boolean value)
  {
    boolean old = m_minMaxSubscription;
    m_minMaxSubscription = value;
    m_modified = true;
    m_changes.firePropertyChange("useMinMaxSubscription", old, value);
  }

  /** The application's name as shown in titles: the one the login runs under. */
  public String productName()
  {
    return twslaunch.jclient.login.LoginState.getProductName();
  }

  /** The name of the firm that provides the application, shown in error report headers. */
  private String m_vendorName = "";

  public String vendorName()
  {
    return m_vendorName;
  }

  public void setVendorName(String name)
  {
    String old = m_vendorName;
    m_vendorName = name == null ? "" : name;
    m_modified = true;
    m_changes.firePropertyChange("vendorName", old, m_vendorName);
  }

  /** Where the images that bot messages link to are served from; prefixed to their names. */
  private String m_imageBaseUrl = "";

  public String getImageBaseUrl()
  {
    return m_imageBaseUrl;
  }

  public void setImageBaseUrl(String url)
  {
    String old = m_imageBaseUrl;
    m_imageBaseUrl = url == null ? "" : url;
    m_modified = true;
    m_changes.firePropertyChange("imageBaseUrl", old, m_imageBaseUrl);
  }

  /** The session's access to the model marketplace and vendor models. */
  private final jfix.CellValueCalculator m_valueCalculator = new jfix.CellValueCalculator();

  public jfix.CellValueCalculator getValueCalculator()
  {
    return m_valueCalculator;
  }

  /** Whether the advisor's setup is managed by an advisor setup of the firm, which locks model editing. */
  private boolean m_advisorSetup = false;

  public boolean hasAdvisorSetup()
  {
    return m_advisorSetup;
  }

  public void setAdvisorSetup(boolean value)
  {
    boolean old = m_advisorSetup;
    m_advisorSetup = value;
    m_modified = true;
    m_changes.firePropertyChange("advisorSetup", old, value);
  }

  /** True when temporary models may be made. */
  public boolean isTemporaryModelsEnabled()
  {
    return m_temporaryModelsEnabled;
  }

  /** True when temporary models are enabled and the session is not read-only. */
  public boolean canCreateTemporaryModel()
  {
    return isTemporaryModelsEnabled() && !(jclient.ClientContext.hasInstance() && jclient.ClientContext.getInstance().isReadOnly());
  }

  /** True when the session's permissions allow trading actions (not read-only, not restricted). */
  public boolean allowsTrading()
  {
    return jclient.ClientContext.hasInstance() && jclient.ClientContext.getInstance().getPermissions().allowsTradingAction();
  }

  public void setTemporaryModelsEnabled(boolean value)
  {
    boolean old = m_temporaryModelsEnabled;
    m_temporaryModelsEnabled = value;
    m_modified = true;
    m_changes.firePropertyChange("temporaryModelsEnabled", old, value);
  }

  /** True when tickets have owners. */
  public boolean isTicketOwnershipEnabled()
  {
    return m_ticketOwnershipEnabled;
  }

  public void setTicketOwnershipEnabled(boolean value)
  {
    boolean old = m_ticketOwnershipEnabled;
    m_ticketOwnershipEnabled = value;
    m_modified = true;
    m_changes.firePropertyChange("ticketOwnershipEnabled", old, value);
  }

  /** True when windows follow the current selection. */
  public boolean isTrackingCurrent()
  {
    return m_trackingCurrent;
  }

  public void setTrackingCurrent(boolean value)
  {
    boolean old = m_trackingCurrent;
    m_trackingCurrent = value;
    m_modified = true;
    m_changes.firePropertyChange("trackingCurrent", old, value);
  }

  /** True when workspaces may be made from templates. */
  public boolean isWorkspaceTemplatesEnabled()
  {
    return m_workspaceTemplatesEnabled;
  }

  public void setWorkspaceTemplatesEnabled(boolean value)
  {
    boolean old = m_workspaceTemplatesEnabled;
    m_workspaceTemplatesEnabled = value;
    m_modified = true;
    m_changes.firePropertyChange("workspaceTemplatesEnabled", old, value);
  }

  /** True when combo positions are requested. */
  public boolean allowComboPositionRequest()
  {
    return m_comboPositionRequest;
  }

  public void setComboPositionRequest(boolean value)
  {
    boolean old = m_comboPositionRequest;
    m_comboPositionRequest = value;
    m_modified = true;
    m_changes.firePropertyChange("comboPositionRequest", old, value);
  }

  /** True when profit and loss is shown for accounts without positions. */
  public boolean allowPnlWithoutPositions()
  {
    return m_pnlWithoutPositions;
  }

  public void setPnlWithoutPositions(boolean value)
  {
    boolean old = m_pnlWithoutPositions;
    m_pnlWithoutPositions = value;
    m_modified = true;
    m_changes.firePropertyChange("pnlWithoutPositions", old, value);
  }

  /** True when trades are subscribed to. */
  public boolean allowTradesSubscription()
  {
    return m_tradesSubscription;
  }

  public void setTradesSubscription(boolean value)
  {
    boolean old = m_tradesSubscription;
    m_tradesSubscription = value;
    m_modified = true;
    m_changes.firePropertyChange("tradesSubscription", old, value);
  }

  /** True when positions are checked before orders are sent. */
  public boolean checksPositions()
  {
    return m_checkPositions;
  }

  public void setCheckPositions(boolean value)
  {
    boolean old = m_checkPositions;
    m_checkPositions = value;
    m_modified = true;
    m_changes.firePropertyChange("checkPositions", old, value);
  }

  /** True when combo rows show triangles. */
  public boolean comboTrianglesEnabled()
  {
    return m_comboTriangles;
  }

  public void setComboTriangles(boolean value)
  {
    boolean old = m_comboTriangles;
    m_comboTriangles = value;
    m_modified = true;
    m_changes.firePropertyChange("comboTriangles", old, value);
  }

  /** True when values are converted between currencies. */
  public boolean fxConversionEnabled()
  {
    return m_fxConversion;
  }

  public void setFxConversion(boolean value)
  {
    boolean old = m_fxConversion;
    m_fxConversion = value;
    m_modified = true;
    m_changes.firePropertyChange("fxConversion", old, value);
  }

  /** True when order guard rails apply. */
  public boolean guardRailsEnabled()
  {
    return m_guardRails;
  }

  public void setGuardRails(boolean value)
  {
    boolean old = m_guardRails;
    m_guardRails = value;
    m_modified = true;
    m_changes.firePropertyChange("guardRails", old, value);
  }

  /** True when daily profit and loss counts only related accounts. */
  public boolean limitDailyPnlToRelatedAccounts()
  {
    return m_dailyPnlRelatedOnly;
  }

  public void setDailyPnlRelatedOnly(boolean value)
  {
    boolean old = m_dailyPnlRelatedOnly;
    m_dailyPnlRelatedOnly = value;
    m_modified = true;
    m_changes.firePropertyChange("dailyPnlRelatedOnly", old, value);
  }

  /** True when the portfolio window mirrors another. */
  public boolean mirrorsPortfolio()
  {
    return m_mirrorPortfolio;
  }

  public void setMirrorPortfolio(boolean value)
  {
    boolean old = m_mirrorPortfolio;
    m_mirrorPortfolio = value;
    m_modified = true;
    m_changes.firePropertyChange("mirrorPortfolio", old, value);
  }

  /** True when font options are offered. */
  public boolean showFontOptions()
  {
    return m_fontOptionsShown;
  }

  public void setFontOptionsShown(boolean value)
  {
    boolean old = m_fontOptionsShown;
    m_fontOptionsShown = value;
    m_modified = true;
    m_changes.firePropertyChange("fontOptionsShown", old, value);
  }

  /** True when tool tips show details. */
  public boolean showsDetailedTooltips()
  {
    return m_detailedTooltips;
  }

  public void setDetailedTooltips(boolean value)
  {
    boolean old = m_detailedTooltips;
    m_detailedTooltips = value;
    m_modified = true;
    m_changes.firePropertyChange("detailedTooltips", old, value);
  }

  /** True when changes are applied to transmitted orders. */
  public boolean updatesTransmittedOrders()
  {
    return m_updateTransmitted;
  }

  public void setUpdateTransmitted(boolean value)
  {
    boolean old = m_updateTransmitted;
    m_updateTransmitted = value;
    m_modified = true;
    m_changes.firePropertyChange("updateTransmitted", old, value);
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

  /** Whether price cells draw tick dots. */
  public qmor.tickdot.TickDotSettings getTickDotSettings()
  {
    return m_tickDotSettings;
  }

  /** The way sizes are shown; see SizeDisplayType.isHidden. */
  public SizeDisplayType getSizeDisplay()
  {
    return getSizeDisplayType();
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

  /** Where listeners register to be told of changed settings. */
  public belvalio.event.ListenerSupport<belvalio.event.SettingsListener> events()
  {
    return m_events;
  }

  /** Where listeners register to be told of changed settings; as events(). */
  public belvalio.event.ListenerSupport<belvalio.event.SettingsListener> getSettingsEvents()
  {
    return events();
  }

  /** Which upgrade steps and notices the user has been through. */
  public UpgradeHistory upgradeHistory()
  {
    return m_upgradeHistory;
  }

  public UpgradeHistory getUpgradeHistory()
  {
    return m_upgradeHistory;
  }

  /** How the session counts profit and loss. */
  public jclient.PnlSettings getPnlSettings()
  {
    return jclient.ClientContext.getInstance().getPnlSettings();
  }

  /** The session's market data choices: snapshots only, high precision and dynamic colours. */
  public jclient.MarketDataSettings getMarketDataSettings()
  {
    return jclient.ClientContext.getInstance().getMarketDataSettings();
  }

  /** The market data choices as the data states read them, e.g. whether data is frozen by default. */
  public jclient.MarketDataSettings getDataSettings()
  {
    return getMarketDataSettings();
  }

  /** The high-precision FX part of the market data choices. */
  public jclient.MarketDataSettings.PrecisionSettings getPrecisionSettings()
  {
    return getMarketDataSettings().getPrecisionSettings();
  }

  /** The rows whose profit and loss is not shown: those whose market data is restricted. */
  public jtable.row.RowFilter getFilter()
  {
    return new jtable.row.RowFilter()
    {
      public boolean matches(jclient.OrderRow row)
      {
        return jclient.ClientContext.getInstance().getDataRestrictions().isRestricted(row);
      }
    };
  }

  /** The preferences of the current session's user. */
  /** The settings in force: these settings. */
  public Settings getCurrent()
  {
    return this;
  }

  public jclient.UserPreferences getPreferences()
  {
    return jclient.ClientContext.getInstance().getPreferences();
  }

  /** The user's display preferences: how tables and values are shown. */
  public jclient.UserPreferences.DisplaySettings display()
  {
    return getPreferences().getDisplaySettings();
  }

  /** The account settings of the current session. */
  public jclient.AccountSettings getAccountSettings()
  {
    return jclient.ClientContext.getInstance().getAccountSettings();
  }

  /** The settings kept per user across sessions. */
  /** The portfolio services of the session; getPortfolioSettings().getConfig() is the page's settings. */
  public jclient.ClientServices getPortfolioSettings()
  {
    return portfolio();
  }

  /** The portfolio services of the session; portfolio().config() is the page's settings. */
  public jclient.ClientServices portfolio()
  {
    return jclient.ClientContext.getInstance().getServices().getPortfolio();
  }

  public jclient.UserSettings getUserSettings()
  {
    return jclient.ClientContext.getInstance().getUserSettings();
  }

  /** The session's user. */
  public jclient.UserSettings getUser()
  {
    return getUserSettings();
  }

  /** True for a full session, one that is not a demonstration. */
  public boolean isFullVersion()
  {
    return !isDemo();
  }

  /** The user's folder path for the use, ending in the file separator. */
  public String getDirectory(jclient.login.UserDirUsage usage)
  {
    return jclient.ClientContext.getInstance().userDirs().path(usage);
  }

  /** What the session's user is permitted to do. */
  public jclient.Permissions getPermissions()
  {
    return jclient.ClientContext.getInstance().getPermissions();
  }

  /** The data service valuation ratios come from: the user's fundamentals subscription. */
  public jclient.Permissions.Service getIdentity()
  {
    return getPermissions().fundamentals();
  }

  /** The order presets in use: the saved tree restored, or the default presets when none was saved. */
  public synchronized OrderDefaultSet orderDefaults()
  {
    if (m_orderDefaults == null)
    {
      jclient.ClientContext control = jclient.ClientContext.getInstance();
      m_orderDefaults = m_orderDefaultsNode != null
          ? OrderDefaultSet.restoreFromNode(control, m_orderDefaultsNode)
          : OrderDefaultSet.createDefaultSet(control);
    }
    return m_orderDefaults;
  }

  /** Puts the presets in use, e.g. those restored at logon; their tree is kept to be saved. */
  public synchronized void setOrderDefaults(OrderDefaultSet defaults)
  {
    m_orderDefaults = defaults;
    if (defaults != null)
    {
      setOrderDefaultsNode(defaults.toNode());
    }
  }

  public OrderDefaultNode getOrderDefaultsNode()
  {
    return m_orderDefaultsNode;
  }

  /** Keeps the order preset tree to be saved with the settings. */
  public void setOrderDefaultsNode(OrderDefaultNode node)
  {
    m_orderDefaultsNode = node;
    m_modified = true;
  }

  /** What the user chose at login: the workspace to open. */
  public static class LoginChoices
  {
    private volatile String workspaceName = "";

    public String getWorkspaceName()
    {
      return workspaceName;
    }

    public void setWorkspaceName(String name)
    {
      workspaceName = name == null ? "" : name;
    }
  }

  private final LoginChoices m_loginChoices = new LoginChoices();

  public LoginChoices getLoginSettings()
  {
    return m_loginChoices;
  }

  /** The window settings in use; while a session's settings are applied, the incoming ones. */
  public WindowsSettings getCurrentSettings()
  {
    return m_currentSettings;
  }

  /**
   * The order types offered for presets of the security type: those the server listed for it at
   * login, else every type a user may pick.
   */
  public java.util.List<syvivio.OrderType> orderTypesFor(String secType)
  {
    java.util.List<syvivio.OrderType> types = new java.util.ArrayList<>();
    if (jclient.ClientContext.hasInstance())
    {
      jfix.ColumnFilter filter = jfix.ColumnFilter.parse(secType);
      for (String name : jclient.ClientContext.getInstance().getIbTypeSource().typesFor(filter))
      {
        syvivio.OrderType type = syvivio.OrderType.fromName(name);
        if (type != syvivio.OrderType.NONE && !types.contains(type))
        {
          types.add(type);
        }
      }
    }
    if (types.isEmpty())
    {
      types.addAll(java.util.Arrays.asList(syvivio.OrderType.USER_ACCESSIBLE));
    }
    return types;
  }

  /** The layout options of the session's tables and windows. */
  /** The layouts set for the session's tables, by the table's page. */
  public jclient.ClientContext.LayoutStore getLayoutStore()
  {
    return jclient.ClientContext.getInstance().getLayoutStore();
  }

  public jclient.LayoutSettings getLayoutSettings()
  {
    return jclient.ClientContext.getInstance().getLayoutSettings();
  }

  /** Same as getLayoutSettings: the layout options of the session's tables and windows. */
  public jclient.LayoutSettings getLayout()
  {
    return getLayoutSettings();
  }

  /** How the session's tooltips show. */
  public jclient.TooltipSettings getTooltipSettings()
  {
    return jclient.ClientContext.getInstance().getTooltipSettings();
  }

  private final transient SettingsRegistry m_registry = new SettingsRegistry();

  /** The live objects belonging to the settings, such as attached button managers. */
  public SettingsRegistry getRegistry()
  {
    return m_registry;
  }

  private final BlotterSettings2 m_blotterSettings = new BlotterSettings2();

  /** Options of the order blotter: its action column, sizes and market data. */
  public BlotterSettings2 getBlotterSettings()
  {
    return m_blotterSettings;
  }

  public BlotterSettings2 blotterSettings()
  {
    return getBlotterSettings();
  }

  private feature.blotter.BlotterConfig m_blotterConfig;

  /** The user's blotter settings, such as the accept settings of incoming tickets; made on first request. */
  public synchronized feature.blotter.BlotterConfig blotter()
  {
    if ( m_blotterConfig == null )
    {
      m_blotterConfig = new feature.blotter.BlotterConfig();
    }
    return m_blotterConfig;
  }

  private final feature.buttons.ButtonGroupList m_buttonGroups = new feature.buttons.ButtonGroupList();

  /** The user's button groups, each shown in a buttons window of its name. */
  public feature.buttons.ButtonGroupList getButtonGroups()
  {
    return m_buttonGroups;
  }

  /** The buttons of the main window's blotter, which new button groups start from. */
  public trader.configuration.data.button.ButtonsSet getButtonsSet()
  {
    return new trader.configuration.data.button.ButtonsSet( blotter().getButtonsSetting() );
  }

  private final GeneralSettings m_generalSettings = new GeneralSettings();

  /** General options, such as whether hints are shown. */
  public GeneralSettings getGeneralSettings()
  {
    return m_generalSettings;
  }

  /** Same as getGeneralSettings. */
  public GeneralSettings getGeneral()
  {
    return m_generalSettings;
  }

  /** Same as getGeneralSettings. */
  public GeneralSettings general()
  {
    return m_generalSettings;
  }

  /** When each downloaded file was last checked for an update, by its download address. */
  public static final class UpdateChecks implements java.io.Serializable
  {
    private static final long serialVersionUID = 1L;
    private final java.util.Map<String, String> m_lastChecks = new java.util.concurrent.ConcurrentHashMap<>();

    /** The date (as CalendarDate.todayString gives it) the address was last checked; null when never. */
    public String lastCheckDate(String url)
    {
      return url == null ? null : m_lastChecks.get(url);
    }

    /** Notes that the address was checked on the date. */
    public void setLastCheckDate(String url, String date)
    {
      if (url == null)
        return;
      if (date == null)
        m_lastChecks.remove(url);
      else
        m_lastChecks.put(url, date);
    }
  }

  private final UpdateChecks m_updateChecks = new UpdateChecks();

  /** When downloaded files were last checked for updates. */
  public UpdateChecks updateChecks()
  {
    return m_updateChecks;
  }

  private final Set<String> m_confirmedTranslations = java.util.Collections.synchronizedSet(new LinkedHashSet<>());

  /** Language tags of the translations the user confirmed; changed in place. */
  public Set<String> confirmedTranslations()
  {
    return m_confirmedTranslations;
  }

  private final CurrencyList m_currencyList = new CurrencyList();

  /** The currencies the FX views show. */
  public CurrencyList getCurrencyList()
  {
    return m_currencyList;
  }

  private final IntroSettings m_introSettings = new IntroSettings();

  /** How often the introductions of new features were shown. */
  public IntroSettings getIntroSettings()
  {
    return m_introSettings;
  }

  /** Same as getIntroSettings. */
  public IntroSettings intro()
  {
    return m_introSettings;
  }

  private final DisplaySettings m_displaySettings = new DisplaySettings();

  /** How values and menus are shown in the tables. */
  public DisplaySettings getDisplaySettings()
  {
    return m_displaySettings;
  }

  /** Same as getDisplaySettings. */
  public DisplaySettings getDisplayOptions()
  {
    return m_displaySettings;
  }

  private final ToolbarSettings m_toolbarSettings = new ToolbarSettings();

  /** Whether the toolbar is shown. */
  public ToolbarSettings getToolbarSettings()
  {
    return m_toolbarSettings;
  }

  private final BenchmarkSettings m_benchmarkSettings = new BenchmarkSettings();

  /** Whether portfolio benchmarking is on. */
  public BenchmarkSettings benchmarkSettings()
  {
    return m_benchmarkSettings;
  }

  /** The settings of the pages and their windows: the window settings in use. */
  public WindowsSettings getPageSettings()
  {
    return getWindowSettings();
  }

  private belvalio.desktoptab.DesktopTabConfigurationList m_closedTabs = new belvalio.desktoptab.DesktopTabConfigurationList();

  /** The desktop tabs closed lately, kept so they can be opened again. */
  public synchronized belvalio.desktoptab.DesktopTabConfigurationList getClosedTabs()
  {
    if (m_closedTabs == null)
    {
      m_closedTabs = new belvalio.desktoptab.DesktopTabConfigurationList();
    }
    return m_closedTabs;
  }

  /** The currency settings: the base currency mode and the converter it implies are kept here. */
  public Settings getCurrencySettings()
  {
    return this;
  }

  /** The settings of the named window, made and added when there are none yet. */
  public WindowConfiguration getWindowSettings(String name)
  {
    return getWindowSettings().get(name, name);
  }

  /** The window settings in use, made empty when none were applied yet. */
  public synchronized WindowsSettings getWindowSettings()
  {
    if (m_currentSettings == null)
    {
      m_currentSettings = new WindowsSettings();
    }
    return m_currentSettings;
  }

  public void setCurrentSettings(WindowsSettings settings)
  {
    m_currentSettings = settings;
  }

  /** The window settings replaced while a session's settings are applied; null otherwise. */
  public WindowsSettings getPreviousSettings()
  {
    return m_previousSettings;
  }

  public void setPreviousSettings(WindowsSettings settings)
  {
    m_previousSettings = settings;
  }

  /** The automatic restart parameters of the running session; null when it has none. */
  public static twslaunch.autorestart.AutoRestartParams getAutoRestartSettings()
  {
    return twslaunch.belvalio.ContextHolder.get().getAutoRestartParams();
  }

  /** Settings of the application as a whole: logoff time, P&L time zone, automatic export. */
  public SystemSettings getSystemSettings()
  {
    return m_systemSettings;
  }

  public SystemSettings systemSettings()
  {
    return m_systemSettings;
  }

  public TradingSettings getTradingSettings()
  {
    return m_tradingSettings;
  }

  /** Same as getTradingSettings: how orders are handled, e.g. whether they are sent without confirmation. */
  public TradingSettings getTrading()
  {
    return m_tradingSettings;
  }

  private String m_defaultText = "";

  private String m_expiry = "";

  /**
   * The option expiry, e.g. "20250620", whose implied volatility the underlying implied
   * volatility columns show; empty for none.
   */
  public String getExpiry()
  {
    return m_expiry == null ? "" : m_expiry;
  }

  public void setExpiry(String expiry)
  {
    m_expiry = expiry == null ? "" : expiry;
    m_modified = true;
  }

  /**
   * The user's default value text that order attribute columns show in their tips as
   * "text (Default)"; empty when none.
   */
  public String getDefaultText()
  {
    return m_defaultText == null ? "" : m_defaultText;
  }

  public void setDefaultText(String text)
  {
    m_defaultText = text == null ? "" : text;
    m_modified = true;
  }

  /**
   * The name of the settings in use: the workspace chosen at login; blank when none was chosen,
   * so there is nothing saved to restore.
   */
  public String getValue()
  {
    return getLoginSettings().getWorkspaceName();
  }

  public TradingSettings tradingSettings()
  {
    return m_tradingSettings;
  }

  /** Currency options: precise digits and the currency trading option. */
  private final WebappSettings m_webappSettings = new WebappSettings();

  /** The settings of the web pages shown in the windows. */
  public WebappSettings getWebappSettings()
  {
    return m_webappSettings;
  }

  public VolatilitySettings getVolatilitySettings()
  {
    return m_volatilitySettings;
  }

  public PriceSettings getPriceSettings()
  {
    return m_priceSettings;
  }

  public DisplayPreferences getDisplayPreferences()
  {
    return m_displayPreferences;
  }

  public GroupSettings getGroupSettings()
  {
    return m_groupSettings;
  }

  /** The choice of the transfer import dialog. */
  public TransferInputSettings getTransferInputSettings()
  {
    return m_transferInputSettings;
  }

  public TableSettings getTableSettings()
  {
    return m_tableSettings;
  }

  /** Order options: closing positions, completed order blinking, warnings and details shown. */
  public OrderSettings getOrderSettings()
  {
    return m_orderSettings;
  }

  /** The saved order choices, such as the order type positions are closed with. */
  public OrderSettings getOrderPresets()
  {
    return m_orderSettings;
  }

  public FxSettings fxSettings()
  {
    return m_fxSettings;
  }

  /** The main programming interface connection. */
  public ApiSettings primaryApiSettings()
  {
    return m_primaryApiSettings;
  }

  /** The second programming interface connection. */
  public ApiSettings secondaryApiSettings()
  {
    return m_secondaryApiSettings;
  }

  /** Whether selecting is on, as the selection page's radio buttons set it. */
  public static final class SelectionSettings implements java.io.Serializable
  {
    private static final long serialVersionUID = 1L;
    private volatile boolean m_enabled;
    public boolean isSelectionEnabled() { return m_enabled; }
    public void setSelectionEnabled(boolean enabled) { m_enabled = enabled; }
  }

  private final SelectionSettings m_selectionSettings = new SelectionSettings();

  public SelectionSettings selectionSettings()
  {
    return m_selectionSettings;
  }

  /** The interface settings the API page edits: the main connection's. */
  public ApiSettings apiSettings()
  {
    return m_primaryApiSettings;
  }

  /** The options of the main programming interface connection; the same as apiSettings. */
  public ApiSettings getApiOptions()
  {
    return m_primaryApiSettings;
  }

  /** What the search window searches. */
  public SearchSettings searchSettings()
  {
    return m_searchSettings;
  }

  public IbDefaultsState getIbDefaultsState()
  {
    return m_ibDefaultsState;
  }

  public UISettings getUiSettings()
  {
    return m_uiSettings;
  }

  /** Same as getUiSettings. */
  public UISettings getUi()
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

  /** Opens the quote details windows of the session and keeps their copy settings; made on first use. */
  public synchronized trader.quotedetails.QuoteDetailsWindowManager quoteDetails()
  {
    if (m_quoteDetails == null)
    {
      m_quoteDetails = new trader.quotedetails.QuoteDetailsWindowManager();
    }
    return m_quoteDetails;
  }

  private feature.reuters2.fundamentals.Reuters2FundamentalsConfig reuters2FundamentalsConfig;

  /** Settings of the fundamentals tiles, made on first use. */
  public synchronized feature.reuters2.fundamentals.Reuters2FundamentalsConfig getReuters2FundamentalsConfig()
  {
    if (reuters2FundamentalsConfig == null)
    {
      reuters2FundamentalsConfig = new feature.reuters2.fundamentals.Reuters2FundamentalsConfig();
    }
    return reuters2FundamentalsConfig;
  }

  private final java.util.Map<Class<?>, Object> toolConfigs = new java.util.concurrent.ConcurrentHashMap<>();

  /** The settings of a tool, by their class; made on first use and kept with these settings. */
  public <T> T getToolConfig(Class<T> type)
  {
    return type.cast(toolConfigs.computeIfAbsent(type, t -> {
      try
      {
        return t.getDeclaredConstructor().newInstance();
      }
      catch (ReflectiveOperationException e)
      {
        throw new IllegalStateException("Cannot make the settings " + t.getName(), e);
      }
    }));
  }

  private StatusBarConfiguration m_statusBarConfiguration;

  /** The saved state of the main window's status bar, made on first use. */
  public synchronized StatusBarConfiguration getStatusBarConfiguration()
  {
    if (m_statusBarConfiguration == null)
    {
      m_statusBarConfiguration = new StatusBarConfiguration();
    }
    return m_statusBarConfiguration;
  }

  /** The saved state of the main window's status bar, or null while none was kept yet. */
  public synchronized StatusBarConfiguration findStatusBarConfiguration()
  {
    return m_statusBarConfiguration;
  }

  private trader.permticket.PersistentOrderTicketConfig persistentOrderTicketConfig;

  /** The order entry settings: those of the persistent order ticket. */
  public trader.permticket.PersistentOrderTicketConfig getOrderEntryConfiguration()
  {
    return getPersistentOrderTicketConfig();
  }

  /** Settings of the persistent order ticket, made on first use. */
  public synchronized trader.permticket.PersistentOrderTicketConfig getPersistentOrderTicketConfig()
  {
    if (persistentOrderTicketConfig == null)
    {
      persistentOrderTicketConfig = new trader.permticket.PersistentOrderTicketConfig();
    }
    return persistentOrderTicketConfig;
  }

  private feature.calendars.unified.UnifiedCalendarConfig unifiedCalendarConfig;
  private feature.calendars.unified.UnifiedCalendarConfig eventCalendarConfig;
  private feature.calendars.unified.UnifiedCalendarConfig dailyLineupConfig;

  /** Settings of the unified calendar windows, made on first use. */
  public synchronized feature.calendars.unified.UnifiedCalendarConfig getUnifiedCalendarConfig()
  {
    if (unifiedCalendarConfig == null)
    {
      unifiedCalendarConfig = new feature.calendars.unified.UnifiedCalendarConfig();
    }
    return unifiedCalendarConfig;
  }

  /** Settings of the event calendar tabs, made on first use. */
  public synchronized feature.calendars.unified.UnifiedCalendarConfig getEventCalendarConfig()
  {
    if (eventCalendarConfig == null)
    {
      eventCalendarConfig = new feature.calendars.unified.UnifiedCalendarConfig();
    }
    return eventCalendarConfig;
  }

  /** Settings of the daily lineup (the two-day calendar), made on first use. */
  public synchronized feature.calendars.unified.UnifiedCalendarConfig getDailyLineupConfig()
  {
    if (dailyLineupConfig == null)
    {
      dailyLineupConfig = new feature.calendars.unified.UnifiedCalendarConfig();
    }
    return dailyLineupConfig;
  }

  /** Same as getUiSettings. */
  public UISettings u()
  {
    return m_uiSettings;
  }

  /** Same as getTraderSettings. */
  public TraderSettings getTrader()
  {
    return getTraderSettings();
  }

  /** The trader settings the session's windows share. */
  public jclient.ConfigHolder getConfigs()
  {
    return jclient.ClientContext.getInstance().getConfigHolder();
  }

  private final AbTests m_abTests = new AbTests();
  private final AccessRights m_accessRights = new AccessRights();

  /** The A/B test flags the user takes part in. */
  public AbTests abTests()
  {
    return m_abTests;
  }

  /** The user's access rights to the application's menus. */
  public AccessRights accessRights()
  {
    return m_accessRights;
  }

  private final java.util.Map<String, String> m_userNames = new java.util.concurrent.ConcurrentHashMap<>();
  private final java.util.Map<jfix.ColumnFilter, belvalio.RoutingStrategy> m_routingDefaults = new java.util.concurrent.ConcurrentHashMap<>();

  /** The user names known to the login, by user id; changes to the map are kept. */
  public java.util.Map<String, String> getUserNames()
  {
    return m_userNames;
  }

  /** The routing strategy preselected for each kind of instrument; changes to the map are kept. */
  public java.util.Map<jfix.ColumnFilter, belvalio.RoutingStrategy> getRoutingDefaults()
  {
    return m_routingDefaults;
  }
}
