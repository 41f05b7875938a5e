package trader.option.data;

import java.awt.Component;
import java.awt.Container;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JComponent;
import javax.swing.JMenuItem;

import jcolumn.Layout;
import pelbetec.HotkeyMgr;
import talrenex.ExecTableColumnCollection.WinType;
import trader.action.WindowAction;
import trader.configuration.data.ConfigType;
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

    @Override
    public String getTitle() {
        return getCustomName() != null ? getCustomName() : "Option Trader";
    }
}
