/*
 * Builds one blotter window's content as a Swing panel and answers the filter, selection and order
 * questions of the interfaces it implements, mostly by handing them to the parts it owns. The
 * constructor creates those parts from the given BlotterModel in a fixed order, registers the
 * tickets model with the orders model, links the two selection syncs, merges both histories, seeds
 * the filter from the window tracker's saved filter, then lays out, binds and installs hotkey
 * selection and a global mouse-wheel listener. releaseResources is the matching teardown. Several
 * filter checks take a different path when BlotterManager.isBypassed is true.
 */
package feature.blotter;

import feature.blotter.BlotterWindowTracker.BlotterComponent;
import feature.font.FontType;
import feature.group.GroupManager;

import jalrotor.models.Callback;

import norrivio.attribs.CrossType;
import norrivio.attribs.blotter.OrderRoutedEntityType;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Observer;
import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;

import javax.swing.JPanel;

import jclient.ClientContext;
import jclient.ComponentFinder;
import jclient.Order;
import jclient.OrderCreator;

import talrenex.DataRow;
import talrenex.history.CombinedOrderHistory;
import talrenex.history.OrderHistory;

import pelbetec.selection.DefaultHotkeySelection;
import pelbetec.selection.HotkeySelection;
import pelbetec.selection.HotkeySelectionAware;

import belvalio.IContentProvider;

import veldaren.plaf.JtsLFTableHeaderUI;

import jutils.StringUtils;

import trader.action.ActionCheckException;
import trader.action.ActionSource;
import trader.action.OrderSource;
import trader.common.FontUtils;
import trader.common.buttons.ButtonsPanel;
import trader.common.hotkey.HotkeyHandler2;
import trader.order.OrderOptions;
import trader.tab.Tab;
import trader.tab.TabContent;

import feature.ui.DividerComponent;
import feature.ui.SplitBoxLayout;

public class FilterPanelFactory extends JPanel implements TabContent, ActionSource, OrderRules, HotkeySelectionAware,
                                                          BlotterTicketView {
    public static final Dimension DEFAULT_SIZE = new Dimension(1, 500);

    private final ComparatorFactory ordersModel;
    private final BlotterContext2 ticketsModel;
    private final AbstractBlotterPanel ordersView;
    private final BlotterPanel selectionView;
    private final FilterView blotterModel;
    private final BlotterModel context;
    /**
     * Built during field initialisation with a reference to this panel; the constructor hands this
     * one instance to both the tickets model and the orders view, so they share it.
     */
    private final OrderOptions orderListener = new RestrictionsColumn(this);
    private final BlotterConfig config;
    /**
     * Added to the layout and buttons settings in the constructor and removed in releaseResources;
     * removal needs this same instance, so the field must not be replaced.
     */
    private final Observer observer = new ItemList(this);
    private final OrderHistory history;
    /**
     * Registered with the AWT Toolkit for every mouse-wheel event in the application, not just
     * this panel's; the Toolkit holds it until releaseResources removes it.
     */
    private final AWTEventListener toolkitListener = new MouseWheelForwarder(this);
    private final ButtonsPanel buttonPanel;
    /**
     * Shared by every instance and handed to the filter view's initialize call in the constructor.
     */
    private static final Callback<Void> EMPTY_MODEL = new ContractStatusColumn();

    /**
     * Public and mutable; releaseResources clears it.
     */
    public SelectionState toolbarState = new SelectionState();

    /**
     * These five are set in the constructor after the models exist and must all be non-null before
     * rebuildLayout runs.
     */
    private BlotterEntryPanel headerPanel;
    private DividerComponent ticketsComponent;
    private DividerComponent ordersComponent;
    private DividerComponent tradesComponent;
    private DividerComponent filterComponent;
    private DefaultHotkeySelection selectionProvider;

    public BlotterContext2 getTicketsModel() {
        return this.ticketsModel;
    }

    public AbstractBlotterPanel getOrdersView() {
        return this.ordersView;
    }

    public ComparatorFactory getOrdersModel() {
        return ordersModel;
    }

    public FilterView getBlotterModel() {
        return blotterModel;
    }

    public BlotterPanel getSelectionView() {
        return this.selectionView;
    }

    public BlotterModel getContext() {
        return this.context;
    }

    public BlotterEntryPanel getHeaderPanel() {
        return this.headerPanel;
    }

    public BlotterConfig getConfig() {
        return this.config;
    }

    /** What the window keeps about itself, its colour schema among it. */
    public BlotterSettings getStyle() {
        return this.context.getSettings();
    }

    public FilterSettings getFilterSettings() {
        // Read through the context's filter state on each call; setContentProvider and
        // refreshFilters both push this value into the filter view.
        return this.context.getFilterState().getFilterSettings();
    }

    @Override
    public OrderHistory getHistory() {
        return this.history;
    }

    @Override
    public SelectionState getToolbarState() {
        return this.toolbarState;
    }

    public OrderOptions getOrderListener() {
        return this.orderListener;
    }

    @Override
    public FontType getFontType() {
        return context.getFontType();
    }

    @Override
    public List<Order> getSelectedTickets() {
        // Tickets come from the tickets table as a List, while getSelectedOrders reads the orders
        // table and returns a Set.
        return ticketsModel.getTable().getSelectedTickets();
    }

    @Override
    public Set<Order> getSelectedOrders() {
        return ordersView.getTable().getSelectedOrders();
    }

    private static ClientContext createGeneralClient() {
        return ClientContext.getInstance();
    }

    /**
     * Order matters here: ordersModel must exist before ticketsModel registers with it,
     * ticketsModel and ordersView before their selection syncs are bound and their histories
     * combined, and blotterModel before the trades view and the filter initialisation use it.
     */
    public FilterPanelFactory(BlotterModel model) {
        super();
        this.context = model;
        config = context.getConfig();
        // Both settings notify the same observer; releaseResources removes it from both.
        config.getLayoutSetting().addListener(observer);
        config.getButtonsSetting().addListener(observer);

        ordersModel = new ComparatorFactory(context);
        blotterModel = new FloatingFilterView(this);

        ticketsModel = new BlotterContext2(context, this, orderListener, null, false);
        ordersModel.getTicketRegistry().register(ticketsModel);
        ordersView = new ComboPopup2(this, context, this, orderListener);
        // Binds the tickets model's selection sync to the orders view's sync.
        ticketsModel.getSelectionSync().bind(ordersView.getSelectionSync());

        selectionView = new BlotterPanel(blotterModel, context.getFilterState());
        // The trades view follows executions from the process-wide ClientContext instance.
        selectionView.followTrades(createGeneralClient().tradeData().executions());

        history = new CombinedOrderHistory(ticketsModel.getHistorySource(), ordersView.getHistorySource());
        // The filter view starts from the filter the window tracker saved, with the shared
        // callback.
        blotterModel.initialize(model.getWindowTracker().getSavedFilter(), EMPTY_MODEL);

        // ordersView.init runs only after the filter has been initialised.
        ordersView.init();

        buttonPanel = new BlotterButtonsPanel(this, context.getConfig(), context.getConfig().getButtonsSetting());
        headerPanel = new BlotterEntryPanel(ordersModel, true);
        ticketsComponent = new TicketBorders(ticketsModel);
        ordersComponent = new BlotterFrame<>(BlotterComponent.ORDERS, context.getWindowTracker(), ordersView);
        tradesComponent = new BlotterTradesFrame(this, BlotterComponent.TRADES, context.getWindowTracker(), selectionView);
        // Built like createDivider would build it, with a null title.
        filterComponent = new DividerComponent(BlotterComponent.FILTER.tag().getKey(), BlotterComponent.FILTER.tag()
                .getCaption(), null, blotterModel);
        // Layout needs all five components and the button panel, which is why it comes after them.
        rebuildLayout();

        headerPanel.bindContext(context);
        ticketsComponent.bindContext(context);
        ordersComponent.bindContext(context);
        tradesComponent.bindContext(context);
        filterComponent.bindContext(context);
        // Runs after the tables exist because it registers them as selection sources.
        initSelection();

        // Registered last, after every part is built.
        Toolkit.getDefaultToolkit().addAWTEventListener(toolkitListener, AWTEvent.MOUSE_WHEEL_EVENT_MASK);
    }

    /**
     * removeAll first, so repeated calls replace the old layout instead of adding duplicates. The
     * split area holds tickets, orders, the button panel and trades in that order, with the header
     * at the top and the filter at the bottom of a BorderLayout.
     */
    public void rebuildLayout() {
        removeAll();
        final JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new SplitBoxLayout(mainPanel));
        mainPanel.add(ticketsComponent);
        mainPanel.add(ordersComponent);
        mainPanel.add(buttonPanel.getPanel());
        mainPanel.add(tradesComponent);

        setLayout(new BorderLayout());
        add(headerPanel, BorderLayout.NORTH);
        add(mainPanel);
        add(filterComponent, BorderLayout.SOUTH);
    }

    @Override
    public boolean isVisibleNow() {
        return true;
    }

    @Override
    public boolean canSave() {
        return true;
    }

    @Override
    public boolean canView(Order order) {
        return true;
    }

    /**
     * The ticket table is passed as a supplier and read when the selection needs it. All three
     * tables feed selection into it, and the group manager and the button panel receive it.
     */
    private void initSelection() {
        selectionProvider = createSelection(getHotkeyHandler(), ticketsModel::getTable);
        selectionProvider.setActive(true);
        selectionProvider.addSource(ordersModel.getTable());
        selectionProvider.addSource(ordersView.getTable());
        selectionProvider.addSource(ticketsModel.getTable());
        selectionProvider.addTarget(GroupManager.getInstance());
        selectionProvider.addTarget(buttonPanel);
    }

    @Override
    public Tab getTab() {
        return this.context;
    }

    @Override
    public void onCreatorSet(Order order, OrderCreator modifier) {
    }

    @Override
    public Collection<Order> getPendingOrders() {
        return ordersView.getPendingOrders();
    }

    @Override
    public List<Component> getComponentsList() {
        // Returns a new mutable list whose single element is the header's focus component.
        return new ArrayList<>(Arrays.asList(headerPanel.getFocusComponent()));
    }

    @Override
    public ActionSource getActionSource() {
        return this;
    }

    @Override
    public HotkeyHandler2 getHotkeyHandler() {
        return context.getHotkeyHandler();
    }

    @Override
    public OrderSource getIOrders() {
        return ordersView;
    }

    /**
     * Only the orders model's table has its editing stopped.
     */
    @Override
    public void stopEditing() throws ActionCheckException {
        ordersModel.getTable().stopCellEditing();
    }

    /**
     * Each divider frame and the table it wraps get the colour separately, and the button panel's
     * inner panel is coloured as well.
     */
    public void applyColor(Color color) {
        ComponentFinder.applyBackground(this, color);
        headerPanel.applyColor(color);
        ComponentFinder.applyBackground(ordersModel.getTable(), color);
        ticketsComponent.applyColor(color);
        ComponentFinder.applyBackground(ticketsModel.getTable(), color);
        ordersComponent.applyColor(color);
        ComponentFinder.applyBackground(ordersView.getTable(), color);
        tradesComponent.applyColor(color);
        ComponentFinder.applyBackground(selectionView.getTable(), color);
        filterComponent.applyColor(color);
        buttonPanel.getPanel().applyColor(color);
    }

    /**
     * First passes the context back as content provider, which also reapplies filter settings and
     * reloads the orders view, and then detaches: the selection provider, the observer on both
     * settings and the global toolkit listener are removed before each part is disposed or
     * destroyed.
     */
    void releaseResources() {
        setContentProvider(context);

        selectionProvider.dispose();
        config.getLayoutSetting().removeListener(observer);
        config.getButtonsSetting().removeListener(observer);
        Toolkit.getDefaultToolkit().removeAWTEventListener(toolkitListener);
        toolbarState.clear();
        ordersModel.dispose();
        ticketsModel.dispose();
        ordersView.dispose();
        selectionView.destroy();
        blotterModel.dispose();
        buttonPanel.dispose();
        headerPanel.destroy();
        ticketsComponent.destroy();
        ordersComponent.destroy();
        tradesComponent.destroy();
        filterComponent.destroy();
    }

    /**
     * The provider reaches the header and three divider frames but not the filter frame; the
     * filter view is then reset to the context's current filter settings and the orders view
     * reloaded.
     */
    public void setContentProvider(IContentProvider contentProvider) {
        headerPanel.setContentProvider(contentProvider);
        ticketsComponent.setContentProvider(contentProvider);
        ordersComponent.setContentProvider(contentProvider);
        tradesComponent.setContentProvider(contentProvider);
        blotterModel.applySettings(getFilterSettings());
        ordersView.reload();
    }

    @Override
    public void refreshFilters() {
        blotterModel.applySettings(getFilterSettings());
    }

    /**
     * Simulated mode reaches the orders model, the tickets model and the orders view, not the
     * trades view.
     */
    public void setSimulatedMode(boolean simulatedMode) {
        ordersModel.setSimulatedMode(simulatedMode);
        ticketsModel.setSimulatedMode(simulatedMode);
        ordersView.setSimulatedMode(simulatedMode);
    }

    @Override
    public void refreshAll() {
        // Refreshes tickets, orders and trades views; the filter view is refreshed separately by
        // refreshFilterView.
        getTicketsModel().refresh();
        getOrdersView().refresh();
        getSelectionView().refresh();
    }

    @Override
    public void onHidden() {
    }

    @Override
    public void onShown() {
    }

    @Override
    public FilterState getFilterState() {
        return getContext().getFilterState();
    }

    @Override
    public boolean isDetached() {
        return false;
    }

    @Override
    public Optional<OrderTicket> findTicket(Order order) {
        // Both branches look the order up in the tickets model's ticket index; only the
        // non-bypassed one answers empty when ticketsModel is null.
        if (!BlotterManager.isBypassed()) {
            if (ticketsModel == null) {
                return Optional.empty();
            }
            return ticketsModel.getTicketIndex().find(order);
        }
        return getTicketsModel().getTicketIndex().find(order);
    }

    @Override
    public HotkeySelection getSelectionProvider() {
        return selectionProvider;
    }

    @Override
    public boolean canSelect(Order order) {
        return true;
    }

    @Override
    public boolean supportsFiltering() {
        return true;
    }

    @Override
    public boolean accepts(Order order, boolean check) {
        // A null order is always rejected. A cross order is looked up only when CrossType.SETTING
        // is enabled, and result starts true when there is none. When bypassed that start value is
        // returned as is; otherwise the filter view decides, checking the order with its source
        // order when there is no cross order and with the cross order when there is. For example,
        // with the cross setting disabled and no bypass, crossOrder is null and the filter sees
        // the order paired with order.getSourceOrder().
        boolean bypassed = BlotterManager.isBypassed();
        if (order == null) {
            return false;
        }
        Order crossOrder = CrossType.SETTING.isEnabled() ? order.getCrossOrder() : null;
        boolean result = StringUtils.isNull(crossOrder);
        if (!bypassed) {
            result = result ? blotterModel.accepts(order, order.getSourceOrder(), check) : blotterModel
                    .accepts(order, crossOrder, check);
        }
        return result;
    }

    @Override
    public boolean accepts(Order order, String entityType) {
        return blotterModel.accepts(order, entityType);
    }

    @Override
    public void resetFilters() {
        blotterModel.resetFilters();
    }

    @Override
    public long getPortfolioId() {
        return blotterModel.getPortfolioId();
    }

    @Override
    public boolean accepts(DataRow item, boolean strictMode) {
        // In both branches a null row gives false and any other row gives the filter view's answer
        // for the given strict mode.
        if (!BlotterManager.isEnabled()) {
            return item == null ? false : blotterModel.accepts(item, strictMode);
        }
        if (item != null && (blotterModel.accepts(item, strictMode))) {
            return true;
        }
        return false;
    }

    @Override
    public boolean matchesFilter(Order order) {
        return matchesEntity(blotterModel, order);
    }

    // Matches the order's routed entity, falling back to the algo base order for algo children
    public static boolean matchesEntity(FilterView filterView, Order order) {
        // The order must be non-null, since its routing is read at once. When bypassed only the
        // order's own routed entity counts; otherwise an algo child with a non-null base order
        // that fails its own check is accepted if the base order's routed entity passes.
        boolean bypassed = BlotterManager.isBypassed();
        String entityName = order.getRouting().getEntityName();
        boolean explicitMatch = filterView.acceptsEntity(entityName,
                OrderRoutedEntityType.fromValue(order.getRouting().getEntityType()));
        if (bypassed) {
            return explicitMatch;
        }
        if (explicitMatch) {
            return true;
        }
        if (order.isAlgoChild()) {
            Order algoBaseOrder = order.getAlgoBaseOrder();
            if (algoBaseOrder != null) {
                algoBaseOrder = order.getAlgoBaseOrder();
                return filterView.acceptsEntity(algoBaseOrder.getRouting().getEntityName(), OrderRoutedEntityType
                        .fromValue(order.getAlgoBaseOrder().getRouting().getEntityType()));
            }
        }
        return false;
    }

    @Override
    public void focusOrder(Order order) {
        ordersView.focusOrder(order);
    }

    @Override
    public void setPortfolioId(long portfolioId) {
        blotterModel.setPortfolioId(portfolioId);
    }

    @Override
    public boolean isFilterCollapsed() {
        return blotterModel.isCollapsed();
    }

    @Override
    public boolean hasActiveFilters() {
        return blotterModel.hasActiveFilters();
    }

    @Override
    public boolean isFilterEditable() {
        return blotterModel.isFilterEditable();
    }

    @Override
    public void clearFilters() {
        blotterModel.clearFilters();
    }

    @Override
    public void hideWarning() {
        headerPanel.hideWarning();
    }

    @Override
    public void showWarning(String warning) {
        headerPanel.showWarning(warning);
    }

    @Override
    public boolean isTabActive() {
        return context.isActive();
    }

    @Override
    public void onPortfolioChanged(long portfolioId) {
        // The orders view is told the new id and the trades table re-reads its rows.
        ordersView.onPortfolioChanged(portfolioId);
        selectionView.getTable().getRowSource().refresh();
    }

    @Override
    public void updateOrder(Order order) {
        // Passes null as the first argument and the order as the second.
        ordersView.update(null, order);
    }

    @Override
    public void runForOrder(Order order, Runnable action) {
        getBlotterModel().runForOrder(order, action);
    }

    @Override
    public boolean isPopup() {
        return false;
    }

    @Override
    public void setDisabled(boolean disable) {
    }

    /**
     * The normal font is applied across the whole panel tree; the trades table header gets it
     * through a client property the look-and-feel reads, and the filter view gets the smaller
     * variant.
     */
    public void applyFontType(FontType fontType) {
        FontUtils.applyFont(fontType.font(), this);
        selectionView.getTable().getTableHeader()
                .putClientProperty(JtsLFTableHeaderUI.FONT_PROPERTY, fontType.font());
        blotterModel.setSmallFont(fontType.smallerFont());
    }

    public static Dimension getPreferredSizeDefault() {
        // Returns a new Dimension on each call, so callers may change it freely.
        return new Dimension(950, 300);
    }

    /**
     * Key and caption come from the component's tag, and title is shown as given.
     */
    public static DividerComponent createDivider(BlotterComponent component, String title, Component contentComponent) {
        return new DividerComponent(component.tag().getKey(), component.tag().getCaption(), title, contentComponent);
    }

    @Override
    public void refreshFilterView() {
        // When not bypassed a null filter view makes this a no-op; when bypassed refresh is called
        // without the null check.
        boolean bypassed = BlotterManager.isBypassed();
        FilterView filterView = getBlotterModel();
        if (!bypassed && filterView == null) {
            return;
        }
        getBlotterModel().refresh();
    }

    /**
     * Builds the window's hotkey selection over this panel, the given handler and the ticket-table
     * supplier.
     */
    private DefaultHotkeySelection createSelection(HotkeyHandler2 handler, Supplier<TicketsTable> select) {
        return new BlotterHotkeySelection(this, handler, select);
    }

    /**
     * The static accessors below take the panel as an argument and give classes in this package
     * its private parts; the getTicketsView and getOrdersView variants only delegate to them.
     */
    static BlotterContext2 contextTicketsOf(FilterPanelFactory panel) {
        return panel.ticketsModel;
    }

    static AbstractBlotterPanel ordersViewOf(FilterPanelFactory panel) {
        return panel.ordersView;
    }

    static BlotterContext2 getTicketsView(FilterPanelFactory panel) {
        return contextTicketsOf(panel);
    }

    static AbstractBlotterPanel getOrdersView(FilterPanelFactory panel) {
        return ordersViewOf(panel);
    }

    static ClientContext generalClientOf() {
        return createGeneralClient();
    }

    static ButtonsPanel buttonPanelOf(FilterPanelFactory panel) {
        return panel.buttonPanel;
    }

    static BlotterModel contextOf(FilterPanelFactory panel) {
        return panel.context;
    }
}
