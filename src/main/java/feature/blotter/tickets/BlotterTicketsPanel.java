/*
 * Builds a blotter tile that stacks an orders table above a ticket panel, with a divider header, a
 * toolbar holding a clear-completed button, and a filter that is either docked in the contract
 * group or shown as a panel in its own container. Selection in the orders table decides which
 * order the ticket panel shows; selectedTicketId and previousTicketId record that choice so it can
 * be cleared and later restored. layoutFlag comes from the main layout's flag bits and decides
 * whether the order listener is attached to the client's order events and whether getOrders reads
 * the orders table or the ticket panel. Filter changes flow back into the controller through
 * refreshCompletedState and refreshOrderState. Static helpers gather pending orders from open tabs
 * and ask the user to cancel them, keep them, or go back. destroy detaches the listeners,
 * observers and docked filter this panel registered.
 */
package feature.blotter.tickets;

import feature.blotter.BlotterWindowTracker;
import feature.blotter.BlotterWindowTracker.BlotterComponent;
import feature.blotter.FilterSettings;
import feature.blotter.BlotterContext;
import feature.blotter.BlotterTicketView;
import feature.blotter.BlotterSettings;
import feature.blotter.OrderRules;
import feature.blotter.SelectionState;
import feature.blotter.OrderTicket;
import feature.blotter.ExpandableRow;
import feature.blotter.FilterPanelFactory;
import feature.blotter.FilterView;
import feature.blotter.DockedFilterView;
import feature.blotter.FloatingFilterView;
import feature.blotter.BlotterTable;
import feature.blotter.AbstractBlotterPanel;
import feature.blotter.BlotterContext2;
import feature.blotter.TicketBorders;
import feature.desktop.tiles.TileBase;
import feature.desktop.tiles.TileContent;
import feature.font.FontType;
import feature.ui.DividerComponent;
import feature.ui.DividerOption;
import feature.ui.SplitBoxLayout;

import norrivio.attribs.internal.BlotterRthAttributesMemento$BlotterOrderOrigin;
import norrivio.conflict.AttributeConflictHandler;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import jclient.CancelSource;
import jclient.CancelSource.CancelTag;
import jclient.OrderCreator;
import jclient.CancelRequest;
import jclient.FontChangeListener;
import jclient.OrderListener;
import jclient.Order;
import jclient.ComponentFinder;
import jclient.OrderRow;
import jclient.ClientContext;

import jalrotor.models.Callback;

import jcolumn.Layout;

import talrenex.history.CombinedOrderHistory;
import talrenex.history.OrderHistory;

import jfix.FixOrderState;

import pelbetec.selection.HotkeySelection;
import pelbetec.selection.HotkeySelection2;
import pelbetec.selection.SelectionGroup;
import pelbetec.selection.DefaultHotkeySelection;

import ji18n.Language;

import belvalio.NamedDefaultKey;

import jtable.basic.ScrollPaneSynchronizer;
import jtable.layout.LayoutScope;

import jtoolbar.ToolbarButton;

import veldaren.wintab.WintabColorSchemaStyle;
import veldaren.plaf.buttons.LedPanel;

import jutils.ColumnSelection;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.Icons;
import trader.common.StyledBorder;
import trader.common.hotkey.HotkeyHandler2;
import trader.common.tag.Tags;
import trader.common.tag.Tag;
import trader.action.IOrders;
import trader.action.WindowAction;
import trader.order.OrderOptions;
import trader.order.OrderKind;
import trader.order.OrderResult;
import trader.tab.Tab;
import trader.tab.ActivatableContainer;

import twslaunch.jutils.CollectionUtils;
import twslaunch.jutils.thread.DelayedTask;

public class BlotterTicketsPanel extends TileContent implements BlotterTicketView {
    private static final int NO_FLAGS = 0;
    private static final Logger logger = LogManager.getLogger(BlotterTicketsPanel.class);

    private BlotterContext2 ordersPanel;
    private AbstractBlotterPanel ticketPanel;
    private DividerComponent ordersHeader;
    private DividerComponent filterPanel;
    /**
     * Added to the panel's layout in every mode, but it holds filterPanel only when the filter is
     * not compact; buildFilterPanel replaces its contents.
     */
    private final JPanel filterContainer = new JPanel(new BorderLayout());
    private JPanel centerPanel;

    private FilterView filterView;
    private OrderHistory historyModel;

    private final ContractGroup contractGroup;
    private final SelectionState selectionState = new SelectionState();
    /**
     * Zero means no single order is selected. previousTicketId keeps the id that resetTickets
     * cleared so that restoreTicketIfMatching can bring it back when that order arrives again.
     */
    private long selectedTicketId = 0;
    private long previousTicketId = 0;
    private DefaultHotkeySelection selectionProvider;

    /**
     * True when a DockedFilterView is registered with the contract group; false when a
     * FloatingFilterView sits inside filterPanel. onCloseFilterPanel and onMaximizeFilterPanel
     * switch between the two.
     */
    private boolean compactFilter;

    private final JPanel toolbarPanel = new JPanel(new GridBagLayout());
    private TicketsPanelController controller;

    private final OrderOptions orderHandler = new TicketsOrderOptions(this);
    /**
     * Kept in a field because each evaluation of a method reference yields a new object, and
     * destroy must pass the same instance to removeListener that was added.
     */
    private final FontChangeListener fontListener = this::onFontChanged;

    private LedPanel clearButton;

    /**
     * True only when every bit of 3311 is set in the layout flags. It is read at construction and
     * changed later only by setActive.
     */
    private boolean layoutFlag;
    private Layout layout;
    /**
     * Stored so that onLayoutChanged and destroy can remove this exact observer from the layout it
     * was added to.
     */
    private Observer layoutObserver = null;

    private final TicketRowsSelectionListener selectionListener;

    private final BlotterOrderListener orderListener;

    private final Callback<Void> refreshModel;

    private final DelayedTask refreshThrottle;

    public FilterView getFilterView() {
        return filterView;
    }

    public boolean hasFilterSelection() {
        // Both filter queries check for null because destroy sets filterView to null.
        return this.filterView != null && this.filterView.hasSelection();
    }

    public boolean hasFilterSelectionAll() {
        return this.filterView != null && this.filterView.hasSelectionAll();
    }

    boolean isControllerFilterShown() {
        return this.controller.isFilterShown();
    }

    boolean isTabFocused() {
        return getBlotterTab().isFocused();
    }

    /**
     * Return the {@link ContractGroup} of this panel
     */
    public ContractGroup getBlotterTab() {
        return contractGroup;
    }

    @Override
    public HotkeyHandler2 getHotkeyHandler() {
        return getBlotterTab().getHotkeyHandler();
    }

    public BlotterContext2 getOrdersPanel() {
        return ordersPanel;
    }

    public AbstractBlotterPanel getTicketPanel() {
        return ticketPanel;
    }

    SectionExpansionHandler getController() {
        return this.controller.getConverter();
    }

    /**
     * The listeners and refresh callback are created before buildTicketsPanel because that method
     * hands them to the table model, the ticket panel and the filter view.
     */
    public BlotterTicketsPanel(final ContractGroup group) {
        super(group);
        this.selectionListener = new TicketRowsSelectionListener(this);
        this.orderListener = new BlotterOrderListener(this, this.selectionListener);
        this.refreshModel = new PatternMatch(this);
        this.refreshThrottle = DelayedTask.create(1000, new EdtTask(this));
        this.contractGroup = group;
        BlotterContext blotterContext = this.getBlotterTab();
        // The mask test needs every bit of 3311 to be present. Flags of 3311 plus extra bits pass,
        // while 3310 fails because one bit is missing.
        this.layoutFlag = (blotterContext.getMainLayout().getFlags() & 3311) == 3311;
        if (!this.layoutFlag) {
            // When the flag is absent, callbacks add it to the main and ticket layouts once they
            // load. This instance keeps layoutFlag false until setActive changes it.
            this.clientContext().getLayoutService().getLayoutManager().whenLoaded(blotterContext.getMainLayout(), BlotterTicketsPanel::flagMainLayout);
            this.clientContext().getLayoutService().getLayoutManager().whenLoaded(blotterContext.getTicketLayout(), BlotterTicketsPanel::flagTicketLayout);
        }
        // The controller must exist before buildTicketsPanel, because layoutToolbar calls
        // refreshClearButton, which reads controller.isShowRecent.
        this.controller = new TicketsPanelController(this);
        this.clearButton = new LedPanel(new ClearCompletedAction(this, Language.get("Clear_completed_orders")), this.getFontType());
        this.buildTicketsPanel();
        // Both refreshes come after the build because they read filterView, which
        // buildTicketsPanel creates.
        this.refreshCompletedState();
        this.refreshOrderState();
        if (this.layoutFlag) {
            // Registration needs filterView and historyModel, so it can only run once the panel is
            // built.
            this.registerListeners();
        }
    }

    void onActivate() {
        this.controller.onActivate();
    }

    /**
     * When the screen is blank, tickets expand if show-recent is on, or else collapse if the
     * controller reports a blank screen. Tickets are reset in every case. With show-recent on, a
     * table refresh is also scheduled through DelayedTask.runLater with a delay of 1000.
     */
    void updateBlankScreen(final boolean blank) {
        this.refreshClearButton();
        final boolean changed = this.controller.isShowRecent();
        if (blank) {
            if (changed) {
                this.getBlotterTab().expandTickets();
            } else if (this.controller.isBlankScreen()) {
                this.getBlotterTab().collapseTickets();
            }
        }
        this.resetTickets();
        if (changed) {
            DelayedTask.runLater(1000, this::refreshOrders);
        }
    }

    void onShowRecentBlankScreenChanged() {
        this.refreshClearButton();
    }

    /**
     * Only expands; it never collapses. Expansion needs the visible argument, show-recent and
     * visible orders all to be true.
     */
    void updateTicketsVisibility(final boolean visible) {
        final boolean currentOrders = this.controller.isShowRecent();
        final boolean currentBook = this.controller.isOrdersVisible();
        if (!visible || !currentOrders) {
            return;
        }
        if (currentBook) {
            this.getBlotterTab().expandTickets();
        }
    }

    private void refreshClearButton() {
        final boolean visible = this.controller.isShowRecent();
        // The clear-completed button is shown exactly when show-recent is on.
        this.clearButton.setVisible(visible);
    }

    void onDockedStateChanged() {
        if (this.filterView != null) {
            // The undocked state of the filter view is the inverse of the tab's docked state.
            this.filterView.setUndocked(!this.getBlotterTab().isDocked());
        }
        refreshCompletedState();
    }

    void onFocusedStateChanged() {
        this.controller.setFocused(this.getBlotterTab().isFocused());
    }

    @Override
    public void onFilterChanged() {
        refreshCompletedState();
    }

    /**
     * Reports completed filtering only when a filter view exists, filters completed orders, and is
     * active.
     */
    private void refreshCompletedState() {
        final boolean pending = hasFilterChanges();
        controller.setCompletedFiltered(pending);
    }

    @Override
    public void onPendingFilterChanged() {
        refreshOrderState();
    }

    private void refreshOrderState() {
        final boolean pending = hasFilterPending();
        this.controller.setPendingFiltered(pending);
    }

    void onClearCompletedOrdersClicked() {
        this.controller.onClearCompletedOrdersClicked();
    }

    void setTicketsFiltered(final boolean filtered) {
        this.getBlotterTab().setFiltered(filtered);
    }


    /**
     * Orders that need a conflict check get an AttributeConflictHandler. Otherwise the origin is
     * set to BLOTTER_TICKET only when it is still NONE, so any other origin is kept.
     * BlotterContext2.createOrder then receives a result callback, the order handler, a supplier
     * that builds a creator through createOrderFor, and a fallback that re-enters this method with
     * default forcing.
     */
    public void createOrder(final Order shortcutOrderQuery, final OrderCreator creatorDefault, final boolean toFocus, final boolean forceDefault, final OrderOptions options) {
        if (shortcutOrderQuery.needsConflictCheck()) {
            creatorDefault.setConflictHandler(new AttributeConflictHandler(
                    "Blotter Ticket",
                    new CellValueCalculator(this, shortcutOrderQuery),
                    new TicketConflictResolver(this, shortcutOrderQuery)
            ));
        } else if (creatorDefault.getOrigin() == BlotterRthAttributesMemento$BlotterOrderOrigin.NONE) {
            creatorDefault.setOrigin(BlotterRthAttributesMemento$BlotterOrderOrigin.BLOTTER_TICKET);
        }
        BlotterContext2.createOrder(shortcutOrderQuery, creatorDefault, toFocus, forceDefault, (shortcutOrder, result) ->
                this.handleOrderResult(toFocus, forceDefault, options, shortcutOrderQuery, shortcutOrder, result),
                this.orderHandler, () -> this.createOrderFor(shortcutOrderQuery, creatorDefault), shortcutOptions ->
                this.createOrderDefault(shortcutOrderQuery, creatorDefault, shortcutOptions), this);
    }

    private OrderCreator createOrderWithKey(final Order order, final NamedDefaultKey key, final boolean dl, final boolean forceDefault) {
        // Returns null when BlotterContext2 refuses creation for this order, so callers of
        // createOrderFor may receive null.
        if (!BlotterContext2.canCreateOrder(this, order, false)) {
            return null;
        }
        return BlotterContext2.createOrderCreator(order, key, OrderKind.STANDARD, this, dl, forceDefault);
    }

    private void buildTicketsPanel() {
        final BlotterContext blotterContext = this.getBlotterTab();
        final BlotterSettings settings = blotterContext.getSettings();
        logger.info("Build tickets panel {}", settings.getId());
        // The filter is compact unless the user's blotter settings say the filter panel is
        // maximized.
        this.compactFilter = !this.clientContext().getSettings().getUserSettings().getBlotterSettings().isFilterPanelMaximized();

        this.filterView = this.compactFilter ? new DockedFilterView(this) : new FloatingFilterView(this);

        // The orders panel is built first because the title border, the current layout and the
        // ticket panel wiring all read from it.
        this.ordersPanel = new OrdersTablePanel(this, blotterContext, this.selectionRules(), this.orderHandler, null, null);

        if (settings.showTitleBorder()) {
            // The top inset of 20, compared with 3 on the other sides, leaves room for the title
            // built from the context and orders panel.
            final StyledBorder border = StyledBorder.titled(new Insets(20, 3, 3, 3), TicketBorders.createTitle(blotterContext, this.ordersPanel), true, false);
            this.ordersPanel.setBorder(border);
        }
        else {
            this.ordersPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        }

        // The orders table's current layout is observed so layout updates reach onLayoutUpdate.
        // The observer is stored for later removal.
        this.layout = this.currentLayout();
        this.layout.addLayoutObserver(this.layoutObserver = this::onLayoutUpdate);
        this.ticketPanel = new EventTypeMapping(this,  blotterContext,  this.selectionListener, this.orderHandler);
        this.ticketPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        // The orders table model feeds rows to the ticket panel's table listener and reports order
        // events to orderListener.
        this.ordersPanel.getTableModel().setTicketSource(this.ticketPanel.getTableListener());
        this.ordersPanel.getTableModel().setOrderListener(this.orderListener);

        // The header divider wraps the ticket panel component and is created before the ticket
        // panel's init call.
        this.ordersHeader = this.createFilterHeader((Component)this.ticketPanel);
        this.ticketPanel.init();

        this.centerPanel = new JPanel();
        // SplitBoxLayout stacks the orders panel above the header, which carries the ticket panel.
        this.centerPanel.setLayout(new SplitBoxLayout(this.centerPanel));
        this.centerPanel.add(this.ordersPanel);
        this.centerPanel.add((Component)this.ordersHeader);
        // The history draws on both panels' order sources together with orderListener.
        this.historyModel = new CombinedOrderHistory(this.ordersPanel.getOrderSource(), this.ticketPanel.getOrderSource(), this.orderListener);
        this.filterView.init(this.contractGroup.getSettings().getFilterSettings(), this.refreshModel);
        this.buildFilterPanel();
        this.layoutToolbar();
        this.layoutComponents();

        // Colour, blotter font and the font listener are applied only for a non-default colour
        // schema. destroy removes the font listener in every case.
        if (this.getSettings().getColorSchema() != WintabColorSchemaStyle.DEFAULT) {
            this.applyColor(this.getSettings().getColorSchema().background());
            this.applyFontType(FontType.BLOTTER);
            this.clientContext().getFontManager().addListener(FontType.BLOTTER, this.fontListener);
        }

        // filterPanel is null in compact mode, so only a floating filter can be expanded here.
        if (this.filterPanel != null && this.filterView.isExpanded()) {
            this.filterPanel.expand();
        }
        // This has to run after the center panel is filled, because it walks that panel's
        // children.
        this.updateTicketSizes();

        this.ordersPanel.getTable().getSelectionModel().addListSelectionListener(new TicketSelectionListener(this));
        // Keeps the orders pane and the ticket pane scrolling together.
        new ScrollPaneSynchronizer(this.ordersPanel.getScrollPane(), (JScrollPane)this.ticketPanel.getScrollPane()).install();

        // This is an AccountChangeListener, which getSelectionModel2 relies on to reach the
        // selection group.
        this.selectionProvider = new AccountChangeListener(this, this.getHotkeyHandler(), null);
        this.addAncestorListener(new ActivateOnShowListener(this));
    }

    private Layout currentLayout() {
        return this.ordersPanel.getTable().getModel().getLayout();
    }

    /**
     * Does nothing if the table still uses the same layout instance. Otherwise the observer moves
     * from the old layout to the new one before the new layout is applied.
     */
    void onLayoutChanged() {
        final Layout currentLayout = this.currentLayout();
        if (currentLayout == this.layout) {
            return;
        }
        this.layout.removeLayoutObserver(this.layoutObserver);
        this.layout = currentLayout;
        this.layout.addLayoutObserver(this.layoutObserver);
        this.applyLayout(this.layout);
    }

    private void applyLayout(final Layout layout) {
        // Deferred to the event thread. refreshLayout drops the call if the layout is no longer
        // current by then.
        SwingUtilities.invokeLater(() -> this.refreshLayout(layout));
    }

    /**
     * gridwidth 0 (REMAINDER) puts each child on its own row. The center panel fills in both
     * directions and takes all the vertical weight. The toolbar and filter container fill only
     * horizontally and share gbc2, which works because GridBagLayout copies the constraints on
     * add.
     */
    private void layoutComponents() {
        this.setLayout(new GridBagLayout());
        final GridBagConstraints gbc1 = new GridBagConstraints();
        gbc1.gridwidth = 0;
        gbc1.weightx = 1.0;
        gbc1.weighty = 1.0;
        gbc1.fill = 1;
        gbc1.insets = new Insets(5, 5, 5, 5);
        this.add((Component)this.centerPanel, gbc1);
        final GridBagConstraints gbc2 = new GridBagConstraints();
        gbc2.gridwidth = 0;
        gbc2.weightx = 1.0;
        gbc2.fill = 2;
        gbc2.insets = new Insets(5, 5, 5, 5);
        this.add((Component)this.toolbarPanel, gbc2);
        this.add((Component)this.filterContainer, gbc2);
    }

    /**
     * Pins the clear button to its preferred size and centers it without stretching (anchor 10,
     * fill 0). A filler panel takes up the rest of the row. removeAll lets this be run again
     * without piling up children.
     */
    private void layoutToolbar() {
        final Dimension buttonSize = this.clearButton.getPreferredSize();
        this.clearButton.setMinimumSize(buttonSize);
        this.clearButton.setMaximumSize(buttonSize);
        this.toolbarPanel.removeAll();
        final GridBagConstraints buttonConstraints = new GridBagConstraints();
        buttonConstraints.gridwidth = 0;
        buttonConstraints.weightx = 1.0;
        buttonConstraints.fill = 0;
        buttonConstraints.anchor = 10;
        buttonConstraints.insets = new Insets(5, 5, 5, 5);
        this.toolbarPanel.add((Component)this.clearButton, buttonConstraints);
        final GridBagConstraints fillerConstraints = new GridBagConstraints();
        fillerConstraints.gridwidth = 0;
        fillerConstraints.weightx = 1.0;
        fillerConstraints.weighty = 1.0;
        fillerConstraints.anchor = 10;
        fillerConstraints.fill = 1;
        fillerConstraints.insets = new Insets(0, 0, 0, 0);
        this.toolbarPanel.add((Component)new JPanel(), fillerConstraints);
        this.refreshClearButton();
    }

    /**
     * The header gets a close action, divider option 0 and a gap of 6. It is hidden whenever
     * layoutFlag is set.
     */
    private DividerComponent createFilterHeader(final Component component) {
        final DividerComponent divider = FilterPanelFactory.createDivider(BlotterWindowTracker.BlotterComponent.ORDERS, null, component);
        final WindowAction action = new JournalPanelListener(this, Tags.CLOSE, Icons.CLOSE);
        divider.setBorder(StyledBorder.withActions(new WindowAction[] { action }, false, false));
        divider.setOption(new DividerOption(0));
        divider.setGap(6);
        divider.setVisible(!this.layoutFlag);
        return divider;
    }

    /**
     * Set ticket panel size
     */
    private void updateTicketSizes() {
        // Adds up the dividers' preferred heights before and after restoreState. If the sums
        // match, only the divider state is initialized. If they differ, for example 100 before and
        // 140 after, the preferred sizes of the non-divider children are cleared so the layout
        // computes them again.
        int count1 = 0, count2 = 0;
        for (int i = 0; i < this.centerPanel.getComponentCount(); ++i) {
            final Component component = this.centerPanel.getComponent(i);
            if (component instanceof DividerComponent) {
                count1 += component.getPreferredSize().height;
                ((DividerComponent)component).restoreState(this.contractGroup);
                count2 += component.getPreferredSize().height;
            }
        }
        if (count2 == count1) {
            this.controller.initDividerState(this.getBlotterTab().getDividerState());
            return;
        }
        for (int i = 0; i < this.centerPanel.getComponentCount(); ++i) {
            final Component component = this.centerPanel.getComponent(i);
            if (!(component instanceof DividerComponent)) {
                component.setPreferredSize(null);
            }
        }
        this.controller.initDividerState(this.getBlotterTab().getDividerState());
    }

    private String ticketTitle() {
        final ContractGroup blotterTab = this.getBlotterTab();
        // The "NULL" fallback appears only in trace logging.
        final String title = (blotterTab == null) ? "NULL" : blotterTab.getTitle();
        return title;
    }

    SelectionGroup getSelectionModel2() {
        // Returns null when the selection provider is anything other than an
        // AccountChangeListener.
        return (this.selectionProvider instanceof AccountChangeListener) ? AccountChangeListener.getSelectionGroup((AccountChangeListener)this.selectionProvider) : null;
    }

    /**
     * Ignored while the ticket panel is hidden, so no ticket is loaded for an invisible panel.
     */
    void onTicketSelectionChanged() {
        final boolean visible = this.ticketPanel.isVisible();
        BlotterTicketsPanel.logger.trace("Tickets main ticket selection changed, orders are visible ? {}; title={}", visible, this.ticketTitle());
        if (!visible) {
            return;
        }
        final long oldTicketId = this.selectedTicketId;
        final HotkeySelection2[] selections = this.ordersPanel.getTable().getSelections(this.getSelectionProvider());
        // A ticket id is taken only when exactly one row is selected. Null, zero or two or more
        // selections give 0, so selecting two rows shows no ticket.
        this.selectedTicketId = ((selections == null) ? 0L : ((selections.length != 1) ? 0L : selections[0].getOrder().getId()));
        // Any saved previous id is dropped, because a new user selection replaces it.
        this.previousTicketId = 0L;
        // If the id has not changed, for example going from no selection to two selected rows (0
        // to 0), the ticket is not reloaded.
        if (oldTicketId == this.selectedTicketId) {
            return;
        }
        BlotterTicketsPanel.logger.trace("onTicketSelectionChanged() - oldTicketId={} newTicketId={} title={}", oldTicketId, this.selectedTicketId, this.ticketTitle());
        this.ticketPanel.reloadTicket();
        // The filter view is pointed at the ticket panel's order source after the reload.
        this.filterView.setOrderSource(this.ticketPanel.getOrderSource());
    }

    /**
     * Undoes resetTickets for a returning order. If resetTickets cleared id 42, it saved 42 as the
     * previous id; when order 42 comes through here, 42 is selected again and the ticket reloads.
     */
    void restoreTicketIfMatching(final Order order) {
        final boolean visible = this.ticketPanel.isVisible();
        if (!visible) {
            return;
        }
        if (order.getId() == this.previousTicketId) {
            this.selectedTicketId = this.previousTicketId;
            this.previousTicketId = 0L;
            this.ticketPanel.reloadTicket();
        }
    }

    /**
     * Clears both ids and reloads only when the given order is the one currently shown.
     */
    void clearTicketIfMatching(final Order order) {
        final boolean visible = this.ticketPanel.isVisible();
        if (!visible) {
            return;
        }
        if (order.getId() == this.selectedTicketId) {
            this.selectedTicketId = 0L;
            this.previousTicketId = 0L;
            this.ticketPanel.reloadTicket();
        }
    }

    public void applyColor(final Color c) {
        ComponentFinder.applyBackground(this, c);
        ComponentFinder.applyBackground(this.ordersPanel.getTable(), c);
        ComponentFinder.applyBackground(this.ordersPanel, c);
        this.ordersHeader.applyColor(c);
        ComponentFinder.applyBackground(this.ticketPanel.getTable(), c);
        // filterPanel is null when the filter is compact, so it is skipped in that case.
        if (this.filterPanel != null) {
            this.filterPanel.applyColor(c);
        }
    }

    public void applyFontType(final FontType fontType) {
        this.setFont(fontType.font());
        this.ordersHeader.applyFontType(fontType);
        this.ticketPanel.getTable().setFontType(fontType);
        this.ordersPanel.getTable().setFontType(fontType);
        if (this.filterPanel != null) {
            this.filterPanel.applyFontType(fontType);
        }
        // The filter view gets the smaller variant of the font type.
        this.filterView.applyFont(fontType.smallerFont());
    }

    @Override
    public Collection<Order> getOrders() {
        // With layoutFlag set, orders come from the orders table; otherwise they come from the
        // ticket panel.
        if (this.layoutFlag) {
            return this.ordersPanel.getOrders();
        }
        return this.ticketPanel.getOrders();
    }

    @Override
    public Collection<Order> getSelectedOrders() {
        // Returns a new empty list once destroy has cleared ordersPanel.
        return this.ordersPanel == null ? new ArrayList<Order>() : this.ordersPanel.getTable().getSelectedOrders();
    }

    @Override
    public boolean canClose() {
        // Closing is allowed at once when every order passes the selection rules. Otherwise the
        // user is asked only about pending orders that do not match their own condition.
        return !this.anyTicketNotSelected() || this.confirmCancel(this::isUnmatched);
    }

    private boolean anyTicketNotSelected() {
        for (final Order order : this.getOrders()) {
            if (!this.selectionRules().isSelected(order)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scans every frame and gathers the panels of open ContractGroup tabs whose rules are not
     * disabled. It returns true without asking when there are none; otherwise it asks about every
     * pending order in them.
     */
    public static boolean confirmCancelAll(final Window root) {
        final List<BlotterTicketsPanel> applicable = new ArrayList<BlotterTicketsPanel>();
        for (final Frame frame : JFrame.getFrames()) {
            if (!(frame instanceof ActivatableContainer)) {
                continue;
            }
            final ActivatableContainer container = (ActivatableContainer)frame;
            for (int i = 0; i < container.getTabCount(); ++i) {
                final Tab tab = container.getTab(i);
                if (tab instanceof ContractGroup && tab.isOpen()) {
                    final BlotterTicketsPanel ticketsPanel = ((ContractGroup)tab).getTicketsPanel();
                    if (ticketsPanel != null && !ticketsPanel.selectionRules().isDisabled()) {
                        applicable.add(ticketsPanel);
                    }
                }
            }
        }
        if (CollectionUtils.isEmpty(applicable)) {
            return true;
        }
        return confirmCancelFor(root, applicable, BlotterTicketsPanel::acceptAll);
    }

    /** Whether the window is a tab container with an open ContractGroup tab that holds a tickets panel. */
    public static boolean isAnyTicketOpen(final Window window) {
        if (!(window instanceof ActivatableContainer)) {
            return false;
        }
        final ActivatableContainer container = (ActivatableContainer)window;
        for (int i = 0; i < container.getTabCount(); ++i) {
            final Tab tab = container.getTab(i);
            if (tab instanceof ContractGroup && tab.isOpen() && ((ContractGroup)tab).getTicketsPanel() != null) {
                return true;
            }
        }
        return false;
    }

    public boolean confirmCancel(final Predicate<Order> filter) {
        return confirmCancelFor(this, StringUtils.listOf(new BlotterTicketsPanel[] { this }), filter);
    }

    /**
     * Pending orders from panels with enabled rules go into a set, so an order reported by two
     * panels is counted once. No dialog appears if the set is empty.
     */
    public static boolean confirmCancelFor(final Component component, final List<BlotterTicketsPanel> tickets, final Predicate<Order> filter) {
        final Set<Order> ticketsToCancel = new HashSet<Order>();
        for (final BlotterTicketsPanel panel : tickets) {
            if (panel.selectionRules().isDisabled()) {
                continue;
            }
            ticketsToCancel.addAll(panel.getOrders().stream().filter(BlotterTicketsPanel::isPending).filter(filter).collect(Collectors.toList()));
        }
        if (ticketsToCancel.isEmpty()) {
            return true;
        }
        // The message names one order picked in the set's iteration order, with " ..." added when
        // more orders are pending.
        String desc = ticketsToCancel.iterator().next().getDescription();
        if (ticketsToCancel.size() > 1) {
            desc = desc + " ...";
        }
        final String[] choices = {Tags.CANCEL_ORDERS.text(), Tags.KEEP_ORDERS.text(), Tags.BACK.text()};
        final int result = ColumnSelection.showOptionDialog(component, Tags.PENDING_ORDERS_MESSAGE.format(new String[] { desc }), Tags.PENDING_ORDERS_TITLE.text(), 1, 3, null, choices, null);
        // Choice 0 cancels every collected order and allows the close. Choice 1 keeps them and
        // also allows it. Any other result, such as Back, returns false.
        if (result == 0) {
            ticketsToCancel.forEach(BlotterTicketsPanel::cancelOrder);
            return true;
        }
        return result == 1;
    }

    @Override
    public void resetTickets() {
        this.ordersPanel.clearSelection();
        this.previousTicketId = this.selectedTicketId;
        this.selectedTicketId = 0L;
        if (this.layoutFlag) {
            this.registerListeners();
        }
        this.ordersPanel.refresh();
        this.ticketPanel.reloadTicket();
    }

    @Override
    public BlotterSettings getSettings() {
        return this.getBlotterTab().getSettings();
    }

    @Override
    public OrderHistory getHistory() {
        return this.historyModel;
    }

    @Override
    public void destroy() {
        // Only the compact mode registered a docked filter with the contract group, so only that
        // mode removes it.
        if (this.compactFilter && this.contractGroup != null) {
            this.contractGroup.removeDockedFilter();
        }
        // The order listener is detached from the table model and the order events before the
        // panels are disposed. Nulling ordersPanel and filterView makes the null-checking
        // accessors return empty results.
        this.ordersPanel.getTableModel().setOrderListener((BlotterOrderListener)null);
        this.clientContext().getOrderEvents().removeListener(this.orderListener);
        this.selectionProvider.destroy();
        this.ticketPanel.dispose();
        this.ordersHeader.destroy();
        this.ordersPanel.dispose();
        this.ordersPanel = null;
        this.filterView.dispose();
        this.filterView = null;
        if (this.layout != null) {
            this.layout.removeLayoutObserver(this.layoutObserver);
        }
        this.clientContext().getFontManager().removeListener(FontType.BLOTTER, this.fontListener);
    }

    public void reloadSettings() {
        this.ordersHeader.reload(this.contractGroup);
        if (this.filterPanel != null) {
            this.filterPanel.reload(this.contractGroup);
        }
        this.ticketPanel.reloadSettings();
        this.filterView.syncSettings(this.getSettings().getFilterSettings());
        this.controller.updateDividerState(this.getBlotterTab().getDividerState());
    }

    @Override
    public void reloadFilter() {
        this.filterView.syncSettings(this.getSettings().getFilterSettings());
    }

    /**
     * Saves the non-maximized preference and removes the divider. A new FilterSettings passes
     * through the outgoing view's syncSettings and then initializes the new docked view. The old
     * view is disposed only after the replacement is registered with the contract group.
     */
    void onCloseFilterPanel() {
        this.clientContext().getSettings().getUserSettings().getBlotterSettings().setFilterPanelMaximized(false);
        this.compactFilter = true;
        this.filterContainer.remove(this.filterPanel);
        this.filterPanel.destroy();
        this.filterPanel = null;
        final FilterSettings settings = new FilterSettings();
        this.filterView.syncSettings(settings);
        final FilterView floatingView = this.filterView;
        this.filterView = new DockedFilterView(this);
        this.filterView.init(settings, this.refreshModel);
        // Only the font is reapplied here; the docked view is not recoloured.
        if (this.getSettings().getColorSchema() != WintabColorSchemaStyle.DEFAULT) {
            this.applyFontType(FontType.BLOTTER);
        }
        this.contractGroup.addDockedFilter((DockedFilterView)this.filterView);
        floatingView.dispose();
    }

    /**
     * The reverse of onCloseFilterPanel. buildFilterPanel must run after compactFilter is false
     * and the floating view exists, because it returns early in compact mode and wraps the current
     * filterView.
     */
    public void onMaximizeFilterPanel() {
        this.clientContext().getSettings().getUserSettings().getBlotterSettings().setFilterPanelMaximized(true);
        this.compactFilter = false;
        final FilterSettings settings = new FilterSettings();
        this.filterView.syncSettings(settings);
        final FilterView dockedView = this.filterView;
        this.filterView = new FloatingFilterView(this);
        this.filterView.init(settings, this.refreshModel);
        this.buildFilterPanel();
        if (this.getSettings().getColorSchema() != WintabColorSchemaStyle.DEFAULT) {
            this.applyColor(this.getSettings().getColorSchema().background());
            this.applyFontType(FontType.BLOTTER);
        }
        if (this.filterView.isExpanded()) {
            this.filterPanel.expand();
        }
        // The docked filter is removed from the contract group before the old view is disposed.
        this.contractGroup.removeDockedFilter();
        dockedView.dispose();
    }

    /**
     * Does nothing in compact mode. Otherwise it replaces the container contents with a divider
     * wrapping filterView, whose close button runs CloseFilterAction.
     */
    public void buildFilterPanel() {
        if (!this.compactFilter) {
            final Tag tag = BlotterWindowTracker.BlotterComponent.FILTER.tag();
            final String id = tag.key();
            final String title = tag.text();
            this.filterPanel = new DividerComponent(id, title, null, this.filterView);
            this.filterContainer.removeAll();
            this.filterContainer.add((Component)this.filterPanel, "North");
            final ToolbarButton close = new CloseFilterAction(this, Tags.CLOSE, Icons.CLOSE).createButton();
            close.setToolTipText(Tags.CLOSE_FILTER.text());
            final Component[] components = { close };
            this.filterPanel.setBorder(StyledBorder.withComponents(components, false, false));
        }
    }

    @Override
    public boolean isShowRecentOrBlank() {
        boolean visible = this.controller.isShowRecent();
        visible = (visible || this.controller.isBlankScreen());
        return visible;
    }

    @Override
    public HotkeySelection getSelectionProvider() {
        return this.selectionProvider;
    }

    /**
     * Does nothing when the state is unchanged. When activated, it clears the ticket ids, applies
     * the table layout through OrdersLayoutCallback and registers listeners. When deactivated, it
     * strips the plain rows and stops the listener. The selection listener is refreshed in both
     * cases.
     */
    public void setActive(final boolean selected) {
        if (this.layoutFlag == selected) {
            return;
        }
        this.layoutFlag = selected;
        this.orderListener.clear();
        this.ordersHeader.setVisible(!selected);
        if (selected) {
            this.ticketPanel.reloadTicket();
            this.selectedTicketId = 0L;
            this.previousTicketId = 0L;
            this.clientContext().getLayoutService().getLayoutManager().applyLayout(LayoutScope.TABLE, false, this.ordersPanel.getTableModel(), null, new OrdersLayoutCallback(this));
            this.registerListeners();
        }
        else {
            this.refreshTicketsTable();
            this.orderListener.setListening(false);
        }
        this.selectionListener.refresh();
    }

    /**
     * The children are copied first because rows are removed while looping. ExpandableRow entries
     * stay. A single data-changed event follows the removals.
     */
    private void refreshTicketsTable() {
        final BlotterTable table = this.ordersPanel.getTableModel();
        final List<OrderRow> rows = new ArrayList<OrderRow>(table.getRoot().getChildren());
        for (final OrderRow row : rows) {
            if (row instanceof ExpandableRow) {
                continue;
            }
            table.removeRow(row);
        }
        table.fireTableDataChanged();
    }

    /**
     * Switches listening on and reloads before the table is cleared. The removeListener call comes
     * before the adds, so each call first detaches the listener added by an earlier call from
     * resetTickets or setActive.
     */
    private void registerListeners() {
        this.orderListener.setListening(true);
        this.orderListener.reload();
        this.refreshTicketsTable();
        this.clientContext().getOrderEvents().removeListener(this.orderListener);
        this.clientContext().getOrderEvents().addOrderListener((OrderListener)this.orderListener);
        this.clientContext().getOrderEvents().addListener(this.orderListener);
        this.filterView.setHistory(this.historyModel);
    }

    boolean hasFilterActive() {
        return this.filterView != null && this.filterView.isActive();
    }

    /**
     * Completed and pending filtering count only while the filter view is active.
     */
    private boolean hasFilterChanges() {
        return this.filterView != null && this.filterView.isCompletedFiltered() && this.filterView.isActive();
    }

    public boolean hasFilterPending() {
        return this.filterView != null && this.filterView.isPendingFiltered() && this.filterView.isActive();
    }

    @Override
    public IOrders getIOrders() {
        // Relies on the ticket panel also implementing IOrders; otherwise the cast throws
        // ClassCastException.
        return (IOrders) ticketPanel;
    }

    public final OrderRules selectionRules() {
        // Builds a new TicketsOrderRules on every call; this panel keeps no rules instance of its
        // own.
        return new TicketsOrderRules(this);
    }

    @Override
    public Optional<OrderTicket> findTicket(final Order order) {
        // Returns empty after destroy has cleared ordersPanel.
        return (this.ordersPanel == null) ? Optional.empty() : this.ordersPanel.getTicketMap().find(order);
    }

    @Override
    public boolean hasLayoutFlag() {
        return this.layoutFlag;
    }

    @Override
    public boolean isTicketsView() {
        return true;
    }

    @Override
    public TileBase getTile() {
        return this.getBlotterTab();
    }

    @Override
    public Tab getTab() {
        return this.getBlotterTab();
    }

    private static void cancelOrder(final Order order) {
        // Cancels through the client's order service with STANDARD kind and the BLT cancel tag.
        ClientContext.getInstance().getOrderService().cancelOrder(order, OrderKind.STANDARD, new CancelRequest(null, CancelSource.CancelTag.BLT));
    }

    private static boolean isPending(final Order order) {
        // An order counts as pending only in FIX state P.
        return order.getState() == FixOrderState.P;
    }

    private static boolean acceptAll(final Order order) {
        return true;
    }

    private boolean isUnmatched(final Order order) {
        // An order is unmatched when the selection rules reject it against its own condition.
        return !this.selectionRules().matches(order, order.getCondition());
    }

    private void refreshLayout(final Layout layout) {
        // Checks identity so that a deferred call for a layout that has since been replaced does
        // nothing. It passes along whether every bit of 3311 is set.
        if (layout == this.currentLayout()) {
            this.selectionRules().setLayoutFlag((layout.getFlags() & 3311) == 3311);
        }
    }

    private void onLayoutUpdate(final Observable observable, final Object argument) {
        // Assumes the layout notifies its observers with the Layout itself as the argument.
        this.applyLayout((Layout)argument);
    }

    private OrderCreator createOrderFor(final Order order, final OrderCreator creator) {
        // Builds a creator with no key, reusing the focus and force-default options of the given
        // creator.
        return this.createOrderWithKey(order, null, creator.getOptions().isFocusRequested(), creator.getOptions().isForceDefault());
    }

    private void handleOrderResult(final boolean toFocus, final boolean force, final OrderOptions options, final Order shortcutOrder, final Order shortcutOrderQuery, final OrderResult order) {
        // The created order is selected in the orders panel when focus or forcing was requested.
        // Non-null options are told about the result.
        if (toFocus || force) {
            this.getOrdersPanel().getSelection().select(shortcutOrderQuery);
        }
        if (options != null) {
            options.onOrderCreated(shortcutOrder, order);
        }
    }

    private void createOrderDefault(final Order shortcutOrder, final OrderCreator creatorDefault, final OrderOptions options) {
        // Re-enters createOrder with focus off and forcing on; this is the fallback handed to
        // BlotterContext2.
        this.createOrder(shortcutOrder, creatorDefault, false, true, options);
    }

    private void refreshOrders() {
        this.getOrdersPanel().getTableModel().refreshAll();
    }

    /**
     * Both flaggers add the same 3311 bits. A panel built after the main layout has been flagged
     * starts with layoutFlag true.
     */
    private static void flagTicketLayout(final Layout lastDisplayedLayout) {
        lastDisplayedLayout.addFlag(3311);
    }

    private static void flagMainLayout(final Layout lastDisplayedLayout) {
        lastDisplayedLayout.addFlag(3311);
    }

    private void onFontChanged(final Font font) {
        // Ignores the font passed in and reapplies the whole BLOTTER font type.
        this.applyFontType(FontType.BLOTTER);
    }

    static Logger getLogger() {
        return BlotterTicketsPanel.logger;
    }

    static ClientContext getClientContext() {
        return ClientContext.getInstance();
    }
}
