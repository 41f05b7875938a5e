package trader.common.activity;

import feature.font.FontType;

import java.awt.Font;
import java.awt.event.FocusListener;

import jclient.Contract2;
import jclient.ClientContext;
import jclient.OrderList;
import jclient.Order;

import jcolumn.Layout;
import jcolumn.LayoutKeys;

import pelbetec.HotkeyMgr;
import pelbetec.selection.Context;
import pelbetec.selection.DefaultHotkeySelection;

import belvalio.IContentProvider;

import jtable.basic.TableView;
import jtable.layout.ColumnResizeStrategy;

import veldaren.SettingsComponent;

import jutils.StringUtils;
import jutils.pattern.functor.Transformer2;

import trader.action.ActivityHotkeyAction;
import trader.action.OrderSource;
import trader.action.WindowAction;
import trader.common.hotkey.HotkeySelector;
import trader.common.order.OrderFilter;
import trader.order.OrderOptions;

import twslaunch.trader.common.ParentPredicateHolder;

/**
 * Front for the activity section. When the client mode does not allow one, the field holds
 * ActivityTab.NONE instead of null, so every delegating method below can call it unchecked.
 */
public class ActivityManager {

    private ActivityTab activity;

    public boolean isActivitySectionEnabled() {
        return hasActivitySection();
    }

    /** Same as isActivitySectionEnabled. */
    public boolean isActivityEnabled() {
        return hasActivitySection();
    }

    private ClientContext getGlobalSettings() {
        return ClientContext.instance();
    }

    public boolean hasActivitySection() {
        // Only a TradingActivityLogic counts as a section, so ActivityTab.NONE or any other
        // ActivityTab gives false.
        return activity instanceof TradingActivityLogic;
    }

    /**
     * Check hasActivitySection first, because any other tab makes this cast throw
     * ClassCastException.
     */
    public TradingActivityLogic getActivitySection() {
        return (TradingActivityLogic) activity;
    }

    /** The trading session of the activity section; null without a section. */
    public trader.common.order.TradingSession2 getContext() {
        return hasActivitySection() ? getActivitySection().getTradingSession() : null;
    }

    /** The order table of the activity section; null without a section. */
    public trader.common.order.SessionOrderTable getTable() {
        trader.common.order.TradingSession2 session = getContext();
        return session == null ? null : session.getTable();
    }

    public ActivityManager(ActivityConfig cfg) {
        // The mode is read once, here, so a later mode change does not swap the tab for this
        // manager.
        activity = (getGlobalSettings().getMode().allowsActivitySection()) ? new TradingActivityLogic(cfg) : ActivityTab.NONE;
    }

    public void destroy() {
        // Only tabs that implement ParentPredicateHolder hold anything to destroy; for the others
        // this is a no-op.
        if (activity instanceof ParentPredicateHolder) {
            ((ParentPredicateHolder) activity).destroy();
        }
    }

    /** Same as destroy. */
    public void shutdown() {
        destroy();
    }

    /** Same as process: the options the activity section wraps around the order's. */
    public OrderOptions wrap(OrderOptions options) {
        return process(options);
    }

    public void setFont(Font f) {
        activity.setFont(f);
    }

    /** Commits the edit in progress in the section's tables, so its value is checked and applied. */
    public void apply() {
        activity.stopEditing();
    }

    public void setEnabled(boolean enable) {
        activity.setEnabled(enable);
    }

    public void refresh() {
        activity.refreshContent();
    }

    public boolean accepts(Contract2 contract) {
        return activity.accepts(contract);
    }

    public void reset() {
        activity.reset();
    }

    public void setTitle(String s) {
        activity.setTitle(s);
    }

    public void applyState(Order order, int mask) {
        activity.applyState(order, mask);
    }

    public void clear() {
        activity.clear();
    }

    public void activate() {
        activity.activate();
    }

    public void addSelection(DefaultHotkeySelection defaultHotkeySelection) {
        activity.addSelection(defaultHotkeySelection);
    }

    public void removeSelection(DefaultHotkeySelection defaultHotkeySelection) {
        activity.removeSelection(defaultHotkeySelection);
    }

    public OrderSource getAction() {
        return activity.getAction();
    }

    public OrderOptions process(OrderOptions options) {
        return activity.process(options);
    }

    public OrderOptions process(OrderOptions options, OrderFilter filter) {
        return activity.process(options, filter);
    }

    public ViewAction createAction(SettingsComponent settings) {
        return activity.createAction(settings);
    }

    public ParentPredicateHolder createHotkeyPanel(HotkeyMgr hotkeyMgr) {
        return activity.createHotkeyPanel(hotkeyMgr);
    }

    public ParentPredicateHolder createFocusPanel(FocusListener l) {
        return activity.createFocusPanel(l);
    }

    public void update() {
        activity.update();
    }

    public void setVisible(boolean visible) {
        activity.setVisible(visible);
    }

    public void setState(Order order) {
        activity.setState(order);
    }

    public TableSource getRenderer() {
        return activity.getRenderer();
    }

    public void setModel(OrderList orderList) {
        activity.setModel(orderList);
    }

    public void reload() {
        activity.reload();
    }

    public WindowAction createController(HotkeySelector hotkeySelector) {
        // Without a section this returns WindowAction.NONE rather than null, so callers can use
        // the result directly.
        if (hasActivitySection()) {
            return new ActivityHotkeyAction(hotkeySelector, getActivitySection().getTradingSession());
        }
        return WindowAction.NONE;
    }

    /** Whether the window gets an activity section in this mode. */
    public boolean isAvailable() {
        return hasActivitySection();
    }

    public void dispose() {
        destroy();
    }

    /**
     * Registers the section with the client and gives how the split holding it reacts to its
     * table; without a split the section is always shown.
     */
    public ViewAction register(SettingsComponent settings) {
        activity.register();
        return settings != null ? createAction(settings) : ViewAction.CHART_TRADER;
    }

    private pelbetec.selection.HotkeySelection selectionProvider;

    /** The window's selection; the section's tables are added to it. */
    public void setSelectionProvider(pelbetec.selection.HotkeySelection provider) {
        selectionProvider = provider;
        if (provider instanceof DefaultHotkeySelection) {
            addSelection((DefaultHotkeySelection) provider);
        }
    }

    public pelbetec.selection.HotkeySelection getSelectionProvider() {
        return selectionProvider;
    }

    /** The section's view, whose configure menu the window offers; null before it is made. */
    public ActivityView getMenu() {
        return activity.getActivityView();
    }

    /** The orders of the section, as order actions see them. */
    public trader.action.IOrders getOrders() {
        final OrderSource source = getAction();
        if (source instanceof trader.action.IOrders) {
            return (trader.action.IOrders) source;
        }
        return new trader.action.IOrders() {
            @Override
            public java.util.List<Object> getSelectedOrders() {
                return source.getSelectedOrders();
            }
        };
    }

    /** The view for a tab: the tab's content is the one the view keeps its settings in. */
    /** A view for the tab with no selection context of its own. */
    public ActivityView createView(final trader.tab.Tab tab, Layout layout, LayoutKeys layoutKey, WindowAction[] actions, FontType fontType) {
        return createView(tab, layout, layoutKey, actions, fontType, Context.UNKNOWN);
    }

    public ActivityView createView(final trader.tab.Tab tab, Layout layout, LayoutKeys layoutKey, WindowAction[] actions, FontType fontType, Context context) {
        IContentProvider provider = () -> tab.hasContent() ? tab.getContent() : new IContentProvider.TransientContent();
        return createView(provider, layout, layoutKey, actions, fontType, context);
    }

    public ActivityView createView(IContentProvider contentProvider, Layout layout, FontType fontType) {
        // The shorter overloads fill in defaults before reaching the full form:
        // ColumnResizeStrategy.DEFAULT, a null layout key, null actions, a null configuration
        // transformer and Context.UNKNOWN.
        return createView(contentProvider, layout, ColumnResizeStrategy.DEFAULT, fontType);
    }

    public ActivityView createView(IContentProvider contentProvider, Layout layout, WindowAction[] actions, FontType fontType, Context context) {
        return createView(contentProvider, layout, ColumnResizeStrategy.DEFAULT, actions, fontType, null, context);
    }

    public ActivityView createView(IContentProvider contentProvider, Layout layout, LayoutKeys layoutKey, WindowAction[] actions, FontType fontType, Context context) {
        return createView(contentProvider, layout, ColumnResizeStrategy.DEFAULT, layoutKey, actions, fontType, null, context);
    }

    public ActivityView createView(IContentProvider contentProvider, Layout layout, ColumnResizeStrategy resizeStrategy,
            FontType fontType) {
        return createView(contentProvider, layout, resizeStrategy, null, fontType, null, Context.UNKNOWN);
    }

    public ActivityView createView(IContentProvider contentProvider, Layout layout, ColumnResizeStrategy resizeStrategy, LayoutKeys layoutKey,
            FontType fontType) {
        return createView(contentProvider, layout, resizeStrategy, layoutKey, null, fontType, null, Context.UNKNOWN);
    }

    public ActivityView createView(IContentProvider contentProvider, Layout layout, ColumnResizeStrategy resizeStrategy, WindowAction[] actions,
            FontType fontType, Transformer2<TableView<?>, Void> configurationTransformer, Context context) {
        return createView(contentProvider, layout, resizeStrategy, null, actions, fontType, configurationTransformer, context);
    }

    public ActivityView createView(IContentProvider contentProvider, Layout layout, ColumnResizeStrategy resizeStrategy, LayoutKeys layoutKey,
            WindowAction[] actions, FontType fontType, Transformer2<TableView<?>, Void> configurationTransformer, Context context) {
        // In a mode without a section this reports an error and returns null, so every caller must
        // handle a null view.
        if (hasActivitySection()) {
            return getActivitySection().createView(contentProvider, layout, resizeStrategy, layoutKey, actions,
                    fontType, configurationTransformer, context);
        } else {
            StringUtils.reportError("Should not be used in this mode:" + getGlobalSettings().getMode());
            return null;
        }
    }

    /** Binds the section's hotkeys; destroying the result unbinds them. */
    public twslaunch.trader.common.Disposable a(HotkeyMgr hotkeyMgr) {
        ParentPredicateHolder holder = createHotkeyPanel(hotkeyMgr);
        return holder == null ? twslaunch.trader.common.Disposable.NONE : holder::destroy;
    }

    /** Same as a(HotkeyMgr): binds the section's hotkeys until the result is destroyed. */
    public twslaunch.trader.common.Disposable registerHotkeys(HotkeyMgr hotkeyMgr) {
        return a(hotkeyMgr);
    }

    /** Same as setFont. */
    public void a(Font f) {
        setFont(f);
    }

    /** Tints the section's tables for delayed data. */
    public void a(boolean pink) {
        activity.setPinkMode(pink);
    }

    /** Same as destroy. */
    public void f() {
        destroy();
    }

    /** Finishes the edits in the section's tables before an action reads them. */
    public void a() {
        activity.stopEditing();
    }

    /** The trading session of the activity section, whose table the section shows; null without a section. */
    public trader.common.order.TradingSession2 getActivityPanel() {
        return getContext();
    }
}
