package trader.configuration.data;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import belvalio.Settings;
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
    private boolean m_initialized;
    private boolean m_loaded;
    private transient ClientContext m_context;
    private transient Settings m_settings;
    private transient ButtonsMgr m_buttonsMgr;
    private transient HotkeyMgr m_hotkeyMgr;
    private transient Layout m_defaultLayout;
    private final transient List<ConfigListener> m_listeners = new CopyOnWriteArrayList<>();
    private final transient PropertyChangeSupport m_changes = new PropertyChangeSupport(this);

    protected TraderConfig(Enum<?> kind) {
        this(kind, null);
    }

    protected TraderConfig(Enum<?> kind, Enum<?> winType) {
        m_kind = kind;
        m_winType = winType;
    }

    /** The window type these settings belong to. */
    public Enum<?> getKind() { return m_kind; }
    public Enum<?> getType() { return m_kind; }

    /** The type of the trades table the window shows, if any. */
    public Enum<?> getWinType() { return m_winType; }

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
        afterInit();
        postInit();
    }

    /** Loads the settings when only the application context is at hand. */
    public void init(AppContext context, Settings settings) {
        init(ClientContext.instance(), settings);
    }

    public void initialize(ClientContext context, Settings settings) {}
    public void load(ClientContext context, Settings settings) {}
    public void loadSettings(ClientContext context, Settings settings) {}
    public void loadSettings() {}
    public void afterLoad(ClientContext context, Settings settings) {}
    public void afterLoad() {}
    public void afterInit() {}
    public void postInit() {}
    public void registerSettings() {}
    public void initConfigEntries() {}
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

    protected HotkeyMgr createHotkeyMgr() { return createDefaultHotkeyMgr(); }
    protected HotkeyMgr createDefaultHotkeyMgr() { return new HotkeyMgr(getConfigName()); }
    protected ButtonsMgr createButtonsMgr() { return createDefaultButtonsMgr(); }
    protected ButtonsMgr createDefaultButtonsMgr() { return new ButtonsMgr(); }
    protected ButtonsMgr createNullButtonsMgr() { return new ButtonsMgr(); }
    protected ButtonsMgr createBumpButtonsMgr() { return createButtonsMgr(); }

    protected HotkeyMgr getHotkeyMgr() {
        if (m_hotkeyMgr == null) {
            m_hotkeyMgr = createHotkeyMgr();
        }
        return m_hotkeyMgr;
    }

    protected ButtonsMgr getButtonsMgr() {
        if (m_buttonsMgr == null) {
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

    public ClientContext getContext() { return m_context; }
    public Settings getSettings() { return m_settings; }

    /** The column layout a new window starts with. */
    public Layout getDefaultLayout() { return m_defaultLayout; }
    public void setDefaultLayout(Layout layout) { m_defaultLayout = layout; fireChanged(); }

    public void addListener(ConfigListener listener) { m_listeners.add(listener); }
    public void removeListener(ConfigListener listener) { m_listeners.remove(listener); }
    public void addPropertyChangeListener(PropertyChangeListener l) { m_changes.addPropertyChangeListener(l); }
    public void removePropertyChangeListener(PropertyChangeListener l) { m_changes.removePropertyChangeListener(l); }

    /** Tells the views showing these settings that they changed; saves them if auto-save is on. */
    public void fireChanged() {
        for (ConfigListener l : m_listeners) {
            l.refresh();
        }
        if (m_autoSave && m_settings != null) {
            m_settings.setModified(true);
        }
    }

    protected void firePropertyChange(String name, Object oldValue, Object newValue) {
        m_changes.firePropertyChange(name, oldValue, newValue);
        fireChanged();
    }

    @Override
    public TraderConfig clone() {
        try {
            return (TraderConfig) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() { return getTitle(); }
}
