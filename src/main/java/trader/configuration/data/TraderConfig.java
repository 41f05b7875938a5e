package trader.configuration.data;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import belvalio.Settings;
import jclient.ChangeNotifier;
import cybezo.settings.ChartWindowConfig;
import jclient.Contract2;
import jcolumn.Columns;
import jtable.layout.ColumnResizeStrategy;
import jclient.AppContext;
import jclient.ClientContext;
import jcolumn.Layout;
import pelbetec.HotkeyMgr;
import trader.configuration.data.button.ButtonsMgr;

/**
 * Settings of one tool window: its kind, the table it shows, its buttons and hotkeys,
 * and the flags that say how it is saved. Subclasses add the settings of their window.
 * The kind is any of the enums that name window types (ConfigType, ConfigKind, ...).
 */
public class TraderConfig implements Cloneable {

    private final Enum<?> m_kind;
    private final Enum<?> m_winType;
    private String m_customName;
    private boolean m_autoSave;
    private boolean m_shared = true;
    private boolean m_persistent;
    private boolean m_showHeader = true;
    private boolean m_optionFlag;
    private boolean m_active = true;
    private boolean m_initialized;
    private boolean m_loaded;
    private transient ClientContext m_context;
    private transient Settings m_settings;
    private transient ButtonsMgr m_buttonsMgr;
    private transient HotkeyMgr m_hotkeyMgr;
    private transient Layout m_defaultLayout;
    private Layout m_quoteLayout;
    private ArQuoteElements m_quoteElements = new ArQuoteElements();
    private final Map<String, QuoteElement> m_aliases = new HashMap<>();
    private EnableMode m_enableMode = EnableMode.AUTOMATIC;
    private boolean m_buttonsOptionEnabled = true;
    private int m_pricingLoaderId = -1;
    private boolean m_descendingSort;
    private boolean m_showAllAccounts;
    private boolean m_showTicketTradesOnly;
    private boolean m_hideTags;
    private PopupSettings m_popupSettings = new PopupSettings();
    private boolean m_expandTrades;
    private String m_receiptTimeFormat;
    private boolean m_spreadEnabled;
    private boolean m_chartEnabled = true;
    private boolean m_lastShowSplitsAndDivs;
    private boolean m_showTransfers;
    private boolean m_checkModelAtStartup;
    private boolean m_checkProfileAndGroupAtStartup;
    private boolean m_displayOnly;
    private boolean m_snapshot;
    private String m_ratingsSummarySource;
    private String m_ratingsDetailsSource;
    private final Set<String> m_featureCodes = new LinkedHashSet<>();
    private final Set<String> m_execLayouts = new LinkedHashSet<>();
    private transient ChartWindowConfig m_chartConfig;
    private transient Columns m_columns;
    private transient Columns m_hotkeyColumns;
    private transient ColumnResizeStrategy m_resizeStrategy;
    private final transient List<ConfigListener> m_listeners = new CopyOnWriteArrayList<>();
    private final transient List<ConfigurationPage> m_configEntries = new CopyOnWriteArrayList<>();
    private final transient PropertyChangeSupport m_changes = new PropertyChangeSupport(this);
    private final transient ChangeNotifier m_notifier = new ChangeNotifier();
    /** The format version the settings were saved in; 0 for settings saved before versions were kept. */
    private int m_version;

    /** The format version settings are saved in now; older ones are converted while they load. */
    protected static final int CURRENT_VERSION = 4;

    protected TraderConfig(Enum<?> kind) {
        this(kind, null);
    }

    protected TraderConfig(Enum<?> kind, Enum<?> winType) {
        m_kind = kind;
        m_winType = winType;
        keys = new String[] { kind == null ? getClass().getSimpleName() : kind.name() };
    }

    /** The window type these settings belong to. */
    public Enum<?> getKind() { return m_kind; }
    public Enum<?> getType() { return m_kind; }

    /** The type of the trades table the window shows, if any. */
    public Enum<?> getWinType() { return m_winType; }

    /** How order tickets take orders: the mode set in the session's order ticket settings. */
    public trader.permticket.OrderEntryMode getOrderEntryMode() {
        return ClientContext.getInstance().getSettings().getPersistentOrderTicketConfig().getOrderEntryMode();
    }

    /** Loads the settings for a client session: buttons, hotkeys, then the subclass's own values. */
    public void init(ClientContext context, Settings settings) {
        m_context = context;
        m_settings = settings;
        if (m_hotkeyMgr == null) {
            m_hotkeyMgr = createHotkeyMgr();
        }
        if (m_hotkeyMgr != null && context != null) {
            m_hotkeyMgr.attach(context);
        }
        initButtons();
        initialize(context, settings);
        load(context, settings);
        loadSettings(context, settings);
        loadSettings();
        m_loaded = true;
        afterLoad(context, settings);
        afterLoad();
        m_version = CURRENT_VERSION;
        afterInit();
        postInit();
    }

    /** Loads the settings when only the application context is at hand. */
    public void init(AppContext context, Settings settings) {
        init(ClientContext.instance(), settings);
    }

    // The load steps below are hooks: a config overrides the steps it has work for.
    public void initialize(ClientContext context, Settings settings) {}
    public void load(ClientContext context, Settings settings) {}
    public void loadSettings(ClientContext context, Settings settings) {}
    public void loadSettings() {}
    /** The format version the settings were loaded in; after loading they are in the current one. */
    public int getVersion() { return m_version; }

    public void afterLoad(ClientContext context, Settings settings) {}
    public void afterLoad() {}
    public void afterInit() {}
    public void postInit() {}
    public void registerSettings() {}
    public void initConfigEntries() {}

    /** Adds a page to the configuration dialog of this window. */
    public void addConfigEntry(ConfigurationPage entry) { m_configEntries.add(entry); }
    public List<ConfigurationPage> getConfigEntries() { return m_configEntries; }
    /** Adds a settings page of the configuration; same as addConfigEntry. */
    public void addPage(ConfigurationPage page) { addConfigEntry(page); }
    /** The settings the pages edit: saving them marks the configuration to be stored. */
    public RendererTooltipGenerator getConfiguration() { return () -> setDirty(true); }
    public void initConfigNodes() {}
    public void initPanels() {}
    public void createSections() {}
    public void unload() { m_loaded = false; }

    /** Puts new settings in effect and tells the listeners. */
    public void applySettings(ClientContext context, Settings settings) {
        m_context = context;
        m_settings = settings;
        fireChanged();
    }

    /** Back to the defaults: buttons and hotkeys made afresh. */
    public void reset() {
        m_buttonsMgr = null;
        if (m_hotkeyMgr != null) {
            m_hotkeyMgr.reset();
        }
        onReset(true);
        fireChanged();
    }

    public void onReset(boolean reset) {}

    /** Makes the buttons of the window, dropping those the window can't use. */
    public void initButtons() {
        m_buttonsMgr = createButtonsMgr();
        if (m_buttonsMgr != null) {
            if (m_hotkeyMgr != null) {
                m_buttonsMgr.setHotkeyMgr(m_hotkeyMgr);
            }
            removeUnsupportedButtons();
        }
    }

    protected void removeUnsupportedButtons() {}

    private final transient List<trader.configuration.data.button.ButtonsBinding> m_buttonsBindings = new CopyOnWriteArrayList<>();
    private final transient List<HotkeysBinding> m_hotkeysBindings = new CopyOnWriteArrayList<>();

    /** Keeps the binding of the window's buttons to this configuration. */
    public void addButtonsBinding(trader.configuration.data.button.ButtonsBinding binding) {
        if (binding != null) {
            m_buttonsBindings.add(binding);
        }
    }

    /** Keeps the binding of the window's hotkeys to its supported actions. */
    public void addHotkeysBinding(HotkeysBinding binding) {
        if (binding != null) {
            m_hotkeysBindings.add(binding);
        }
    }

    /** The actions the window's hotkeys may carry: those its buttons may carry. */
    public List<Class<? extends pelbetec.HotkeyAction>> getHotkeyActions() {
        ButtonsMgr buttons = getButtonsMgr();
        return buttons == null ? new java.util.ArrayList<>() : buttons.getActionClasses();
    }

    protected HotkeyMgr createHotkeyMgr() { return createDefaultHotkeyMgr(); }
    protected HotkeyMgr createDefaultHotkeyMgr() { return new HotkeyMgr(getConfigName()); }
    protected ButtonsMgr createButtonsMgr() { return createDefaultButtonsMgr(); }
    protected ButtonsMgr createDefaultButtonsMgr() { return new ButtonsMgr(); }
    protected ButtonsMgr createNullButtonsMgr() { return new ButtonsMgr(); }
    protected ButtonsMgr createBumpButtonsMgr() { return createButtonsMgr(); }

    /** An action opening the configuration dialogs at the page of the tag name, over the window it is used in. */
    public trader.action.WindowAction createConfigAction(String tagName) {
        return new trader.action.WindowAction(tagName) {
            @Override
            public void perform(java.awt.event.ActionEvent e) {
                java.awt.Window parent = e != null && e.getSource() instanceof java.awt.Component
                        ? javax.swing.SwingUtilities.getWindowAncestor((java.awt.Component) e.getSource()) : null;
                ClientContext.getInstance().configDialogs().open(tagName, parent);
            }
        };
    }

    public HotkeyMgr getHotkeyMgr() {
        if (m_hotkeyMgr == null) {
            m_hotkeyMgr = createHotkeyMgr();
        }
        return m_hotkeyMgr;
    }

    protected ButtonsMgr getButtonsMgr() {
        if (m_buttonsMgr == null) {
            // Made before initButtons runs: overrides that bind the buttons reach the manager
            // through this method, and would otherwise come back here without end.
            m_buttonsMgr = createButtonsMgr();
            if (m_buttonsMgr != null && m_hotkeyMgr != null) {
                m_buttonsMgr.setHotkeyMgr(m_hotkeyMgr);
            }
            initButtons();
        }
        return m_buttonsMgr;
    }

    /** The name the settings are saved under. */
    public String getConfigName() {
        return m_kind == null ? getClass().getSimpleName() : m_kind.name();
    }

    public String getSafeName() { return getConfigName().replaceAll("[^A-Za-z0-9_]", "_"); }
    public String getTagName() { return getSafeName(); }
    public String getTitle() { return m_customName != null ? m_customName : getConfigName(); }
    public String getConfigTitle() { return getTitle(); }
    public String getDisplayName() { return getTitle(); }
    public String getTabName() { return getTitle(); }
    public String getDescription() { return getTitle(); }
    public String getCustomName() { return m_customName; }
    public void setCustomName(String customName) { m_customName = customName; fireChanged(); }

    public boolean isEnabled() { return true; }
    public boolean isEnabledByDefault() { return true; }
    public boolean isAlwaysEnabled() { return false; }
    protected boolean isSupported() { return true; }
    public boolean isAvailable() { return isSupported(); }
    public boolean isEditable() { return true; }
    public boolean isCopyable() { return true; }
    public boolean isDockable() { return true; }
    public boolean isDetachable() { return true; }
    public boolean isLinked() { return false; }
    public boolean isGrouped() { return false; }
    public boolean isMultiInstance() { return !isSingleInstance(); }
    public boolean isSingleInstance() { return false; }
    public boolean isStandalone() { return false; }
    public boolean isPresetSupported() { return false; }
    public boolean isLinkSupported() { return supportsLink(); }
    public boolean isExportSupported() { return false; }
    public boolean isTransmittable() { return true; }
    public boolean isTransmitDisabled() { return !isTransmittable(); }
    public boolean isSimulated() { return false; }
    public boolean isMultiAccount() { return false; }
    public boolean hasColumns() { return m_winType != null; }
    public boolean hasButtons() { return getButtonsMgr() != null && getButtonsMgr().hasButtons(); }
    public boolean supportsLink() { return false; }
    public boolean supportsLinking() { return supportsLink(); }
    public boolean supportsFilter() { return false; }
    public boolean supportsSort() { return true; }
    public boolean supportsGrouping() { return false; }
    public boolean supportsOrders() { return true; }
    public boolean supportsQuotes() { return true; }
    public int getWindowWidth() { return 0; }

    public boolean isInitialized() { return m_initialized; }
    public void setInitialized(boolean initialized) { m_initialized = initialized; }
    public boolean isLoaded() { return m_loaded; }

    public boolean isAutoSave() { return m_autoSave; }
    public void setAutoSave(boolean autoSave) { m_autoSave = autoSave; }
    public boolean isShared() { return m_shared; }
    public void setShared(boolean shared) { m_shared = shared; }
    public boolean isPersistent() { return m_persistent; }
    public void setPersistent(boolean persistent) { m_persistent = persistent; }
    public boolean isShowHeader() { return m_showHeader; }
    public void setShowHeader(boolean showHeader) { m_showHeader = showHeader; fireChanged(); }
    public boolean isOptionFlag() { return m_optionFlag; }
    public void setOptionFlag(boolean optionFlag) { m_optionFlag = optionFlag; }
    /** Whether the window's feature is switched on. */
    public boolean isActive() { return m_active; }
    public void setActive(boolean active) { m_active = active; fireChanged(); }

    public ClientContext getContext() { return m_context; }

    private final TargetModel m_targetModel = new TargetModel();
    private transient trader.common.data.table.PortfolioDataModel m_dataModel;

    /** The configuration whose name the identity page edits: this one. */
    public TraderConfig getIdentity() { return this; }
    /** What the identity page lets the user change: the name, and sharing where the window can be shared. */
    public int getIdentityOptions() { return IdentityPage.NAME | (isCopyable() ? IdentityPage.SHARED : 0); }
    /** The session-wide settings the client settings page edits. */
    public Settings getClientSettings() { return (m_context != null ? m_context : ClientContext.instance()).getClientSettings(); }
    /** The model portfolio the window aims its positions at. */
    public TargetModel getTargetModel() { return m_targetModel; }
    /** The data model of the window's order table; null until an order model was made. */
    public trader.common.data.table.PortfolioDataModel getDataModel() { return m_dataModel; }

    /** The order model of the window's order table; the session given becomes the data model. */
    public trader.common.order.DestinationTreeModel createOrderModel(trader.common.data.table.TableModelHolder table,
            trader.common.order.ClearingHandler handler, trader.common.order.TradingSession2 session) {
        m_dataModel = session;
        trader.common.order.DestinationTreeModel model = newModel(table, handler, session);
        if (session != null) {
            session.setOrderModel(model);
        }
        return model;
    }

    /** Makes the order model createOrderModel hands out; window kinds with their own order model override this. */
    public trader.common.order.DestinationTreeModel newModel(trader.common.data.table.TableModelHolder table,
            trader.common.order.ClearingHandler handler, trader.common.order.TradingSession2 session) {
        return new trader.common.order.DestinationTreeModel(table, this, handler, session);
    }
    public Settings getSettings() { return m_settings; }
    /** The workspace settings these are saved with; the session's where none were given. */
    public Settings getSettingsStore() { return m_settings != null ? m_settings : ClientContext.instance().getSettings(); }

    /** The column layout a new window starts with. */
    public Layout getDefaultLayout() { return m_defaultLayout; }
    public void setDefaultLayout(Layout layout) { m_defaultLayout = layout; fireChanged(); }

    /** Its observers are told of every change, as the config listeners are. */
    public ChangeNotifier getChangeNotifier() { return m_notifier; }

    public void addListener(ConfigListener listener) { m_listeners.add(listener); }
    public void removeListener(ConfigListener listener) { m_listeners.remove(listener); }
    public void addPropertyChangeListener(PropertyChangeListener l) { m_changes.addPropertyChangeListener(l); }
    public void removePropertyChangeListener(PropertyChangeListener l) { m_changes.removePropertyChangeListener(l); }

    private boolean m_dirty;

    /** Marks the settings as changed, so they are stored again with the session settings. */
    public void setDirty(boolean dirty) {
        m_dirty = dirty;
        if (dirty && m_settings != null) {
            m_settings.setModified(true);
        }
    }

    public boolean isDirty() {
        return m_dirty;
    }

    /** Tells the views showing these settings that they changed; saves them if auto-save is on. */
    public void fireChanged() {
        for (ConfigListener l : m_listeners) {
            l.refresh();
        }
        m_notifier.notifyObservers(this);
        if (m_autoSave && m_settings != null) {
            m_settings.setModified(true);
        }
    }

    protected void firePropertyChange(String name, Object oldValue, Object newValue) {
        m_changes.firePropertyChange(name, oldValue, newValue);
        fireChanged();
    }

    /** The column layout of the quote rows. */
    public Layout getQuoteLayout() { return m_quoteLayout != null ? m_quoteLayout : m_defaultLayout; }
    public void setQuoteLayout(Layout layout) { m_quoteLayout = layout; fireChanged(); }

    /** The contracts the window lists, in order. */
    public ArQuoteElements getQuoteElements() { return m_quoteElements; }
    public void setQuoteElements(ArQuoteElements elements) { m_quoteElements = elements == null ? new ArQuoteElements() : elements; fireChanged(); }

    public void addQuoteElement(QuoteElement element) {
        m_quoteElements.add(element);
        fireChanged();
    }

    /** Drops the element from the contracts the window lists. */
    public void removeElement(QuoteElement element) {
        if (m_quoteElements.remove(element)) {
            fireChanged();
        }
    }

    /** Puts {@code newElement} where {@code oldElement} stood. */
    public void replaceElement(QuoteElement oldElement, QuoteElement newElement) {
        int i = m_quoteElements.indexOf(oldElement);
        if (i >= 0) {
            m_quoteElements.set(i, newElement);
            fireChanged();
        }
    }

    /** Remembers which contract the text typed into a cell stood for. */
    public void associate(Object typed, Contract2 contract) {
        if (typed != null && contract != null) {
            m_aliases.put(typed.toString().trim().toUpperCase(), QuoteElement.create(contract));
        }
    }

    /** The contract remembered for a typed text, or null if none was. */
    public QuoteElement getAssociated(Object typed) {
        return typed == null ? null : m_aliases.get(typed.toString().trim().toUpperCase());
    }

    public EnableMode getEnableMode() { return m_enableMode; }
    public void setEnableMode(EnableMode mode) { m_enableMode = mode; fireChanged(); }
    public boolean isButtonsOptionEnabled() { return m_buttonsOptionEnabled; }
    public void setButtonsOptionEnabled(boolean enabled) { m_buttonsOptionEnabled = enabled; fireChanged(); }
    public int getPricingLoaderId() { return m_pricingLoaderId; }
    public void setPricingLoaderId(int id) { m_pricingLoaderId = id; }

    public boolean isDescendingSort() { return m_descendingSort; }
    public void setDescendingSort(boolean descending) { m_descendingSort = descending; fireChanged(); }
    public boolean isShowAllAccounts() { return m_showAllAccounts; }
    public void setShowAllAccounts(boolean showAll) { m_showAllAccounts = showAll; fireChanged(); }
    public boolean isShowTicketTradesOnly() { return m_showTicketTradesOnly; }
    public void setShowTicketTradesOnly(boolean only) { m_showTicketTradesOnly = only; fireChanged(); }
    /** True when the window's menus leave out the items that tag orders. */
    public boolean isHideTags() { return m_hideTags; }
    public void setHideTags(boolean hide) { m_hideTags = hide; fireChanged(); }
    /** The settings of the context menus of the window's tables. */
    public PopupSettings getPopupSettings() { return m_popupSettings; }
    public boolean isExpandTrades() { return m_expandTrades; }
    public void setExpandTrades(boolean expand) { m_expandTrades = expand; fireChanged(); }
    public String getReceiptTimeFormat() { return m_receiptTimeFormat; }
    public void setReceiptTimeFormat(String format) { m_receiptTimeFormat = format; fireChanged(); }
    public boolean isSpreadEnabled() { return m_spreadEnabled; }
    public void setSpreadEnabled(boolean enabled) { m_spreadEnabled = enabled; fireChanged(); }
    public boolean isChartEnabled() { return m_chartEnabled; }
    public void setChartEnabled(boolean enabled) { m_chartEnabled = enabled; fireChanged(); }
    public boolean isLastShowSplitsAndDivs() { return m_lastShowSplitsAndDivs; }
    public void setLastShowSplitsAndDivs(boolean show) { m_lastShowSplitsAndDivs = show; }
    public boolean isShowTransfers() { return m_showTransfers; }
    public void setShowTransfers(boolean show) { m_showTransfers = show; fireChanged(); }
    public boolean isCheckModelAtStartup() { return m_checkModelAtStartup; }
    public void setCheckModelAtStartup(boolean check) { m_checkModelAtStartup = check; }
    public boolean isCheckProfileAndGroupAtStartup() { return m_checkProfileAndGroupAtStartup; }
    public void setCheckProfileAndGroupAtStartup(boolean check) { m_checkProfileAndGroupAtStartup = check; }
    public boolean isDisplayOnly() { return m_displayOnly; }
    public void setDisplayOnly(boolean displayOnly) { m_displayOnly = displayOnly; }
    public boolean isSnapshot() { return m_snapshot; }
    public void setSnapshot(boolean snapshot) { m_snapshot = snapshot; }
    public String getAnalystRatingsSummaryNewsSourceCode() { return m_ratingsSummarySource; }
    public void setAnalystRatingsSummaryNewsSourceCode(String code) { m_ratingsSummarySource = code; fireChanged(); }
    public String getAnalystRatingsDetailsNewsSourceCode() { return m_ratingsDetailsSource; }
    public void setAnalystRatingsDetailsNewsSourceCode(String code) { m_ratingsDetailsSource = code; fireChanged(); }

    /** Feature codes the window was opened with; they decide which panels it shows. */
    public void addFeatureCode(String featureCode) { m_featureCodes.add(featureCode); fireChanged(); }
    public void removeFeatureCode(String featureCode) { m_featureCodes.remove(featureCode); fireChanged(); }
    public Set<String> getFeatureCodes() { return m_featureCodes; }

    /** Trades-table layouts kept by name; removing one drops its column settings. */
    public synchronized void addExecTableColumnMgr(String layoutName) { m_execLayouts.add(layoutName); }
    public synchronized void removeExecTableColumnMgr(String layoutName) { m_execLayouts.remove(layoutName); fireChanged(); }

    protected ButtonsMgr createToolbarButtons() { return createButtonsMgr(); }
    protected ButtonsMgr createTradeButtons() { return createButtonsMgr(); }

    public ChartWindowConfig getChartConfig() { return m_chartConfig; }
    public void setChartConfig(ChartWindowConfig config) { m_chartConfig = config; }
    public Columns getColumns() { return m_columns; }
    public void setColumns(Columns columns) { m_columns = columns; fireChanged(); }
    public Columns getHotkeyColumns() { return m_hotkeyColumns; }
    public void setHotkeyColumns(Columns columns) { m_hotkeyColumns = columns; }
    public ColumnResizeStrategy getResizeStrategy() { return m_resizeStrategy; }
    public void setResizeStrategy(ColumnResizeStrategy strategy) { m_resizeStrategy = strategy; }

    /** Asks the window to re-read the settings and re-registers plugins. */
    public void refreshState() { fireChanged(); }
    public void registerPlugins() {}

    private final transient List<Object> m_plugins = new CopyOnWriteArrayList<>();
    private final belvalio.DisplaySettings m_displaySettings = new belvalio.DisplaySettings();
    /** The keys the settings are stored under; the configuration's key unless a subclass sets others. */
    protected String[] keys;

    /** Adds a settings node the configuration shows in the settings tree. */
    public void addPlugin(feature.configure.plugins.generic.ConfigTreeNode node) {
        if (node != null && !m_plugins.contains(node)) {
            m_plugins.add(node);
        }
    }

    /** Adds a source of settings the configuration stores, e.g. its columns. */
    public void addPlugin(ConfigData source) {
        if (source != null && !m_plugins.contains(source)) {
            m_plugins.add(source);
        }
    }

    /** The settings nodes and sources added by registerPlugins, in order. */
    public List<Object> getPlugins() {
        return m_plugins;
    }

    /** The node of the configuration's own settings: its main page, titled with the configuration. */
    protected feature.configure.plugins.generic.ConfigTreeNode createDefaultPlugin() {
        return new feature.configure.plugins.generic.ConfigTreeNode(null, getTagName(), jclient.ApplicationMode.TRADING);
    }

    /** How the window shows values and menus; applied to the session's settings on refreshState. */
    public belvalio.DisplaySettings getDisplaySettings() {
        return m_displaySettings;
    }

    /** The settings the configuration works on: those it was loaded with, or the session's. */
    public Settings getSettingsState() {
        return getSettingsStore();
    }

    /** The key the window's settings are stored under. */
    public String getConfigKey() {
        return getConfigName();
    }

    /** The keys the settings are stored under. */
    public String[] getKeys() { return keys; }

    @Override
    public TraderConfig clone() {
        try {
            TraderConfig copy = (TraderConfig) super.clone();
            copy.m_popupSettings = m_popupSettings.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() { return getTitle(); }

    /** The session the settings were loaded for; the current one before they are loaded. */
    protected ClientContext getClientContext() {
        return m_context != null ? m_context : ClientContext.getInstance();
    }

    private final transient java.util.List<ConfigPanel> m_panels = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final SelectionSettings m_selectionModel = new SelectionSettings();
    private final transient SelectionSettings.Listener m_selectionListener = followsGroup -> setDirty(true);
    private volatile boolean m_configured;

    /** Adds a settings page of the configuration. */
    public void addPanel(ConfigPanel panel) {
        if (panel != null) {
            m_panels.add(panel);
        }
    }

    /** The settings pages added. */
    public java.util.List<ConfigPanel> getPanels() {
        return m_panels;
    }

    /** The main settings page of the configuration. */
    public ConfigPanel createPanel() {
        return new ConfigPanel(this, true);
    }

    /** Whether the window follows the selections of its window group. */
    public SelectionSettings getSelectionModel() {
        return m_selectionModel;
    }

    /** Marks the settings to be stored when the selection setting changes. */
    public SelectionSettings.Listener getSelectionListener() {
        return m_selectionListener;
    }

    /** Whether the configuration was set up for its window. */
    public boolean isConfigured() {
        return m_configured;
    }

    public void setConfigured(boolean configured) {
        m_configured = configured;
    }

    private transient TraderConfig m_parentConfig;
    private transient TraderDefaults m_traderDefaults;

    /** The configuration of the window this one belongs to; this one for a window of its own. */
    public TraderConfig getParentConfig() { return m_parentConfig != null ? m_parentConfig : this; }
    public void setParentConfig(TraderConfig parent) { m_parentConfig = parent; }

    /** The defaults the window's settings start from. */
    public synchronized TraderDefaults getTraderDefaults() {
        if (m_traderDefaults == null) {
            m_traderDefaults = new TraderDefaults();
        }
        return m_traderDefaults;
    }

    /** Drops the changes made to the defaults and tells the listeners. */
    public void resetDefaults() {
        synchronized (this) {
            m_traderDefaults = new TraderDefaults();
        }
        fireChanged();
    }

    /** The settings of the window's layout: the config itself, whose items are the rows it lists. */
    public TraderConfig getLayoutConfig() { return this; }
    /** The rows the window's layout lists: its quote elements. */
    public ArQuoteElements getItems() { return m_quoteElements; }

    /** Adds a section (a settings page) to the configuration dialog of this window. */
    public void addSection(ConfigurationPage section) { addConfigEntry(section); }

    private final transient Map<String, List<jclient.FontChangeListener>> m_fontListeners = new java.util.concurrent.ConcurrentHashMap<>();
    private final Map<String, java.awt.Font> m_windowFonts = new java.util.concurrent.ConcurrentHashMap<>();

    /** The listener is told when the font of the windows of the key changes. */
    public void addFontChangeListener(String configKey, jclient.FontChangeListener listener) {
        if (configKey != null && listener != null) {
            m_fontListeners.computeIfAbsent(configKey, k -> new CopyOnWriteArrayList<>()).add(listener);
        }
    }

    public void removeFontChangeListener(String configKey, jclient.FontChangeListener listener) {
        List<jclient.FontChangeListener> listeners = configKey == null ? null : m_fontListeners.get(configKey);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /** The font the user chose for the windows of the key; null while they use the default. */
    public java.awt.Font getWindowFont(String configKey) {
        return configKey == null ? null : m_windowFonts.get(configKey);
    }

    /** Keeps the font of the windows of the key and tells their font listeners. */
    public void setWindowFont(String configKey, java.awt.Font font) {
        if (configKey == null) {
            return;
        }
        if (font == null) {
            m_windowFonts.remove(configKey);
        } else {
            m_windowFonts.put(configKey, font);
        }
        List<jclient.FontChangeListener> listeners = m_fontListeners.get(configKey);
        if (listeners != null) {
            for (jclient.FontChangeListener listener : listeners) {
                listener.onFontChanged(font);
            }
        }
        fireChanged();
    }

    /** Adds a node (a settings page) to the configuration tree of this window. */
    protected void addNode(ConfigNode node) { addConfigEntry(node); }

    private boolean m_hotkeyEnabled;
    private boolean m_sortable;
    private boolean m_compact;
    private final java.util.List<Integer> m_columnSet = new java.util.ArrayList<>();
    private transient talrenex.ExecTableColumnMgr m_columnMgr;

    /** Whether the window's hotkeys work. */
    public boolean isHotkeyEnabled() { return m_hotkeyEnabled; }
    protected void setHotkeyEnabled(boolean enabled) { m_hotkeyEnabled = enabled; }
    /** Whether the user may sort the window's table. */
    public boolean isSortable() { return m_sortable; }
    protected void setSortable(boolean sortable) { m_sortable = sortable; }
    /** Whether the window's table shows compact rows. */
    public boolean isCompact() { return m_compact; }
    protected void setCompact(boolean compact) { m_compact = compact; }

    /** The ids of the columns the user chose for the window's trades table, in order. */
    public java.util.List<Integer> getColumnSet() { return m_columnSet; }

    /** The column manager of the window's trades table, made for the window's type on first use. */
    public synchronized talrenex.ExecTableColumnMgr getColumnMgr() {
        if (m_columnMgr == null) {
            m_columnMgr = new talrenex.ExecTableColumnMgr(getColumnCollection());
        }
        return m_columnMgr;
    }

    /** The configuration of the window that owns this one; the parent configuration. */
    public TraderConfig getOwnerConfig() { return getParentConfig(); }

    /** The columns of the window's trades table, for its window type. */
    public talrenex.ExecTableColumnCollection getColumnCollection() {
        talrenex.ExecTableColumnCollection collection = new talrenex.ExecTableColumnCollection();
        if (m_winType instanceof talrenex.ExecTableColumnCollection.WinType) {
            collection.setWinType((talrenex.ExecTableColumnCollection.WinType) m_winType);
        }
        return collection;
    }
}
