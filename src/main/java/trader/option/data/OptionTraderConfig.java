package trader.option.data;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JComponent;
import javax.swing.JMenuItem;

import belvalio.Settings;
import feature.font.FontType;
import jclient.ClientContext;
import jcolumn.Columns;
import jcolumn.Layout;
import jcolumn.LayoutKeys;
import pelbetec.HotkeyMgr;
import talrenex.ExecTableColumnCollection;
import talrenex.ExecTableColumnCollection.WinType;
import talrenex.ExecTableColumnMgr;
import trader.action.WindowAction;
import trader.configuration.data.ConfigData;
import trader.configuration.data.ConfigType;
import trader.configuration.data.HotkeyConfigPanel;
import trader.configuration.data.LayoutConfigPanel;
import trader.configuration.data.TraderConfig;
import twslaunch.trader.common.Disposable;
import twslaunch.trader.common.traverse.ComponentVisitor;
import twslaunch.trader.common.traverse.TraversePolicy;
import twslaunch.trader.common.traverse.Traverser;

/**
 * Settings of the option trader window: its chain and quote layouts, hotkeys, the window actions
 * and menu items it offers by key, and how a typed symbol is looked up.
 */
public class OptionTraderConfig extends TraderConfig {
    /** Client property naming the focus groups a component of a bound container belongs to. */
    public static final String FOCUS_GROUPS = "optionTrader.focusGroups";

    private final transient Map<String, WindowAction> windowActions = new ConcurrentHashMap<>();
    private final transient Map<String, JMenuItem> menuItems = new ConcurrentHashMap<>();
    private boolean m_showPricesInVolatility;
    private boolean m_directSymbolLookup = true;
    private boolean m_smartStockMenu = true;

    public OptionTraderConfig() {
        this(ConfigType.OPTION_TRADER, WinType.UNKNOWN);
    }

    protected OptionTraderConfig(Enum<?> kind, Enum<?> winType) {
        super(kind, winType);
    }

    /** The hotkeys of the window. */
    public HotkeyMgr I() {
        return getHotkeyMgr();
    }

    /** The layout of the chain table. */
    public Layout aP() {
        return getDefaultLayout();
    }

    /** The layout of the quote section above the chain. */
    /** The layout the option trader's chain is shown with: its default layout. */
    public Layout layout() {
        return getDefaultLayout();
    }

    public Layout aj() {
        return getQuoteLayout();
    }

    /** Whether new pages show prices as volatility. */
    public boolean aH() {
        return m_showPricesInVolatility;
    }

    public void setShowPricesInVolatility(boolean show) {
        m_showPricesInVolatility = show;
        fireChanged();
    }

    /** The symbol lookup settings; held by the config itself. */
    public OptionTraderConfig aG() {
        return this;
    }

    /** Whether a typed symbol is looked up directly as an option chain, without the contract menu. */
    public boolean b_13() {
        return m_directSymbolLookup;
    }

    public void setDirectSymbolLookup(boolean direct) {
        m_directSymbolLookup = direct;
        fireChanged();
    }

    /** Whether the contract menu offers the smart-routed stock along with the option series. */
    public boolean a() {
        return m_smartStockMenu;
    }

    /** Whether the contract menu offers the smart-routed stock, as a(). */
    public boolean isSmartStock() {
        return a();
    }

    public void setSmartStockMenu(boolean smartStock) {
        m_smartStockMenu = smartStock;
        fireChanged();
    }

    /** Registers the window action offered under the key. */
    public void registerWindowAction(String key, WindowAction action) {
        if (action == null) {
            windowActions.remove(key);
        } else {
            windowActions.put(key, action);
        }
    }

    /** The window action registered under the key; WindowAction.NONE when there is none. */
    public WindowAction a(String key) {
        WindowAction action = key == null ? null : windowActions.get(key);
        return action != null ? action : WindowAction.NONE;
    }

    /** The menu item for the url: one per url, made on first use, running the url's window action. */
    public JMenuItem f_4(String url) {
        String key = url == null ? "" : url;
        return menuItems.computeIfAbsent(key, k -> {
            JMenuItem item = new JMenuItem(k);
            item.addActionListener(e -> a(k).actionPerformed(e));
            return item;
        });
    }

    /** The menu item for the key, as f_4. */
    public JMenuItem menuItem(String key) {
        return f_4(key);
    }

    /** The window action registered under the name, as a(String). */
    public WindowAction action(String name) {
        return a(name);
    }

    /**
     * Puts the container's components, and those added to it later, into the focus groups of the
     * keys, walking it with the policy. Destroying the result takes them out again.
     */
    public Disposable a(Container container, String[] keys, TraversePolicy policy) {
        final String[] groups = keys == null ? new String[0] : keys.clone();
        Traverser traverser = new Traverser(policy, new ComponentVisitor() {
            @Override
            public void visitComponent(Component component) {
                if (component instanceof JComponent) {
                    ((JComponent) component).putClientProperty(FOCUS_GROUPS, groups);
                }
            }
        }, container);
        traverser.install();
        return () -> {
            traverser.uninstall();
            new Traverser(policy, new ComponentVisitor() {
                @Override
                public void visitComponent(Component component) {
                    if (component instanceof JComponent) {
                        ((JComponent) component).putClientProperty(FOCUS_GROUPS, null);
                    }
                }
            }, container).run();
        };
    }

    /** Whether the window shows its order panel. */
    public boolean showsOrderPanel() {
        return true;
    }

    /** Whether the window shows its executions panel. */
    public boolean showsExecutionsPanel() {
        return true;
    }

    /** Whether the window shows its trading panel. */
    public boolean showsTradingPanel() {
        return true;
    }

    /** Registers the window's settings; the option trader keeps its layouts in the config. */
    public void initSettings() {
        setInitialized(true);
    }

    // Table settings: the entries initSettings registers, the chain table's flags, task options and filters.
    private final transient List<ConfigData> m_configSettings = new ArrayList<>();
    private transient ExecTableColumnMgr m_execColumnMgr;
    private int m_flags;
    private Map<String, String> m_taskOptions = new HashMap<>();
    private int m_filterMode;
    private Filters m_filters;
    private String m_lastSelectedStrategy;
    private String m_optionChainGridSettings;

    /** The filter the chain applies to its rows, as its saved text. */
    public static class Filters implements java.io.Serializable {
        private static final long serialVersionUID = 1L;
        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /** Registers a configuration entry of the window. */
    public void addSetting(ConfigData setting) {
        if (setting != null) {
            m_configSettings.add(setting);
        }
    }

    /** The entries registered by initSettings. */
    public List<ConfigData> getConfigSettings() {
        return m_configSettings;
    }

    /** The name the chain table's columns are saved under. */
    public String getTableName() {
        return getSafeName() + ".table";
    }

    /** The columns of the chain table: those of its layout, else the config's own. */
    public Columns getTableColumns() {
        return getDefaultLayout() != null ? getDefaultLayout().getColumns() : getColumns();
    }

    /** The state of the chain table's layout; null until a layout exists. */
    public Layout.State getTableLayout() {
        return getDefaultLayout() != null ? getDefaultLayout().getState() : null;
    }

    /** Makes the chain table's layout on the first load. */
    @Override
    public void initialize(ClientContext context, Settings settings) {
        if (getDefaultLayout() == null) {
            setDefaultLayout(createTableLayout());
        }
    }

    /** The layout a new chain table starts with. */
    protected Layout createTableLayout() {
        return LayoutKeys.OPTION_SERIES.createLayout();
    }

    public int getFlags() {
        return m_flags;
    }

    public void setFlags(int flags) {
        m_flags = flags;
        fireChanged();
    }

    /** The id the window's task options are saved under. */
    public String getTaskId() {
        return getSafeName() + ".task";
    }

    public Map<String, String> getTaskOptions() {
        if (m_taskOptions == null) {
            m_taskOptions = new HashMap<>();
        }
        return m_taskOptions;
    }

    /** The filters of the chain; null until loaded or set. */
    public Filters getFilters() {
        return m_filters;
    }

    public int getFilterMode() {
        return m_filterMode;
    }

    public void setFilterMode(int filterMode) {
        m_filterMode = filterMode;
        fireChanged();
    }

    /** Creates empty filters when none were saved. */
    @Override
    public void load(ClientContext context, Settings settings) {
        if (m_filters == null) {
            m_filters = new Filters();
        }
    }

    /** The column manager of the executions table; made on first use. */
    public synchronized ExecTableColumnMgr getExecTableColumnMgr() {
        if (m_execColumnMgr == null) {
            m_execColumnMgr = new ExecTableColumnMgr(getColumnCollection());
        }
        return m_execColumnMgr;
    }

    public ExecTableColumnMgr getExecColumnMgr() {
        return getExecTableColumnMgr();
    }

    /** Whether the window shows trade buttons. */
    /** Whether the trader's settings may not be changed, e.g. for a shared or locked layout. */
    private volatile boolean m_readOnly;

    public boolean isReadOnly() {
        return m_readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        m_readOnly = readOnly;
    }

    public boolean isButtonsEnabled() {
        return getButtonsMgr() != null;
    }

    public boolean isOrderEntryEnabled() {
        return showsOrderPanel();
    }

    public boolean isExecutionsEnabled() {
        return showsExecutionsPanel();
    }

    /** Whether the user may size the window's font. */
    public boolean isFontConfigurable() {
        return false;
    }

    public FontType getFontType() {
        return FontType.OPTION_TRADER;
    }

    public String getLastSelectedStrategy() {
        return m_lastSelectedStrategy;
    }

    public void setLastSelectedStrategy(String strategy) {
        m_lastSelectedStrategy = strategy;
    }

    public String getOptionChainGridSettings() {
        return m_optionChainGridSettings;
    }

    public void setOptionChainGridSettings(String gridSettings) {
        m_optionChainGridSettings = gridSettings;
    }

    /** The context the settings pages edit: the session of the config. */
    public ClientContext getConfigContext() {
        return getContext() != null ? getContext() : ClientContext.instance();
    }

    /** The columns the layout page offers. */
    public ExecTableColumnCollection getColumnSettings() {
        return getColumnCollection();
    }

    /** Adds the settings pages: hotkeys and the chain table's layout. */
    public void createConfigPanels() {
        addPanel(new HotkeyConfigPanel(getHotkeyMgr(), getHotkeyActions()));
        addPanel(new LayoutConfigPanel(getColumnSettings(), getDefaultLayout()));
    }

    @Override
    public String getTitle() {
        return getCustomName() != null ? getCustomName() : "Option Trader";
    }
}
