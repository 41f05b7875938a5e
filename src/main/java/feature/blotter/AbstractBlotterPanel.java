/*
 * Shows orders in a Swing table inside a blotter window and keeps the rows in step with the
 * client's execution history. Order events reach the panel through its history listener and
 * through Observer callbacks on each order it shows; observed updates go to the UI executor, are
 * checked against the OrderRules, and then mark a row dirty, remove it, or add it through
 * updateOrder and placeOrder, while orders the BlotterManager still has pending are passed to
 * callbacks. Rows are grouped under ChangeableRow parents, and updateSortRows gives each group a
 * unique sort key from its children's trailing keys before sorting the model. A batch counter and
 * a saved selection let the selection return after a reset once the last batch ends. Subclasses
 * supply the hotkeys and the add, change and remove hooks; init or subscribe attaches the
 * listeners, and dispose detaches them and drops the window.
 */
package feature.blotter;

import norrivio.attribs.blotter.BrokerNotes;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import feature.crossorder.CrossOrderSupport;
import feature.orderentrymode.OrderEntryModeManager;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.CustomTable;
import jclient.OrderListener;
import jclient.OrderRow;
import jclient.Order;
import jclient.ChangeableRow;
import jclient.record.KeepAlivePreference;
import jclient.BlotterComponent;

import jcolumn.Columns;
import jcolumn.ContractSingleDescColumn;
import jcolumn.Layout;
import jcolumn.sort.ColumnSort;

import jfix.FixOrderState;
import jfix.TrailingKey;

import syvivio.OrderType;

import belvalio.BlotterSettings2;
import belvalio.SortableTableConfiguration;
import belvalio.WindowGroup;

import jtable.basic.RowCollection;
import jtable.layout.ColumnResizeStrategy;

import jutils.StringUtils;
import jutils.data.Pair;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.UICommon.Actions;
import trader.common.hotkey.HotkeyHandler2;
import trader.common.layoutrule.LayoutRules;
import trader.order.OrderKind;
import trader.order.OrderOptions;
import trader.order.UpdatePricesParameters.WhichOrders;

/**
 * Acts as the order action target, RFQ handler provider, blotter view and order source over one
 * table, so actions on the window work on this table's selection and this panel's filter and
 * options.
 */
public abstract class AbstractBlotterPanel extends JPanel
        implements trader.action.OrderActionTarget, Observer, trader.action.rfq.IRFQHandlerProvider, BlotterView, trader.action.OrderSource {

    private static final Logger logger = LogManager.getLogger(AbstractBlotterPanel.class);
    /**
     * Multiplier from a group's smallest trailing key to its sort key: trailing 7 gives 700, and
     * groups sharing 7 take 701, 702 and so on, so up to 100 of them stay below the key 800 of
     * trailing value 8.
     */
    private static final int sortKeyScale = 100;
    private BlotterContext blotterWindow;
    private final OrderTableModel model;
    private final OrdersPanel$OrdersTable table;
    private final HashMap<String, Order> ordersByKey = new HashMap<>();
    private final feature.blotter.entry.BlotterEntry entryPanel;
    /**
     * Gets both order and history events; subscribe attaches it, and it is passed to every history
     * request and refresh.
     */
    private final BlotterHistoryListener listener = new BlotterHistoryListener(this, null);
    private final JScrollPane scrollPane;
    private final OrderRules orderFilter;
    private final OrderOptions orderSource;
    private final BlotterSubscriber subscriber = new BlotterSubscriber("BlotterSubscriber", KeepAlivePreference.AS_IS);
    /**
     * Set by dispose; observer work already queued on the UI executor checks it and does nothing.
     */
    private boolean closed;
    private final JPopupMenu popupMenu;
    private final PopupMouseListener popupListener;
    /**
     * Selection saved by reset and restored when endBatch brings the batch count back to zero.
     */
    private final SelectionSnapshot<TrailingKey> sortKeys = SelectionSnapshot.create();
    private final AtomicBoolean resetPending = new AtomicBoolean();
    /**
     * Number of open batches: beginBatch raises it, endBatch lowers it but never below zero, and
     * reset sets it back to zero.
     */
    private final AtomicInteger batchDepth = new AtomicInteger();
    private final OrderUpdater updater;
    /**
     * Kept in a field so dispose removes the same instance the constructor added.
     */
    private final TableModelListener tableListener = this::onTableChanged;

    @Override
    public CustomTable getCustomTable() {
        return table;
    }

    @Override
    public OrderKind getOrderKind() {
        return getHotkeys().getOrderKind();
    }

    public BlotterComponent getModel() {
        return model;
    }

    public OrdersPanel$OrdersTable getTable() {
        return table;
    }

    private SelectionSync selectionSync;

    /** The selection the orders table shares with the window's other tables; made on first use. */
    public synchronized SelectionSync getSelectionSync() {
        // The method is synchronized, so threads asking at the same time share one instance.
        if (selectionSync == null) {
            selectionSync = new SelectionSync(table);
        }
        return selectionSync;
    }

    /** Where the orders made in the panel are reported: the panel's order options. */
    public OrderOptions getHistorySource() {
        return getOrderSource();
    }

    /** The orders selected in the table, for the actions that act on them. */
    @Override
    public java.util.List<Object> getSelectedOrders() {
        // Copied into a new list, so callers may change it without touching the table's selection.
        return new java.util.ArrayList<Object>(table.getSelectedOrders());
    }

    @Override
    public trader.action.rfq.IRFQHandler getIRFQHandler() {
        return entryPanel;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public boolean isModifiable() {
        return true;
    }

    @Override
    public WindowGroup getWindowGroup() {
        // Reads blotterWindow, which dispose sets to null, so this and getColumnLayout must not
        // run after dispose.
        return blotterWindow.getWindowGroup();
    }

    @Override
    public BlotterContext getBlotterWindow() {
        return blotterWindow;
    }

    public JComponent getScrollPane() {
        return scrollPane;
    }

    public Layout getColumnLayout() {
        return blotterWindow.getColumnLayout();
    }

    protected boolean isSortable() {
        return true;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public OrderOptions getOrderSource() {
        return orderSource;
    }

    public talrenex.history.HistoryListener getListener() {
        return listener;
    }

    /**
     * The flag is static, so every panel of this class shares it; isActive reads it.
     */
    public static void setActive(boolean value) {
        active = value;
    }

    private static ClientContext getClient() {
        return ClientContext.instance();
    }

    private static BlotterSettings2 getSettings() {
        return getClient().getUserSettings().getBlotterSettings();
    }

    private static SortableTableConfiguration getSortConfiguration() {
        return getSettings().getSortConfiguration();
    }

    private static BlotterManager getOrderLookup() {
        return getClient().getBlotterServices().getBlotterManager();
    }

    /**
     * Subclass hooks: onOrderAdded runs after placeOrder adds a row, onOrderChanged after
     * insertOrder removes the old row, and onOrderRemoved before updateOrder places a displayable
     * order again.
     */
    public abstract void onOrderAdded(Order order);

    public abstract void onOrderChanged(Order order);

    public abstract void onOrderRemoved(Order order);

    public abstract HotkeyHandler2 getHotkeys();

    /** What the popup menus of the panel's table act through: the panel's hotkeys. */
    public HotkeyHandler2 popupContext() {
        return getHotkeys();
    }


    /**
     * The steps depend on each other: the model needs the window's column layout, the table needs
     * the model, and the updater needs both. createModel and createTable run from here, before any
     * subclass field is set.
     */
    public AbstractBlotterPanel(BlotterContext blotterWindow, OrderRules orderFilter, OrderOptions orderSource) {
        this.blotterWindow = blotterWindow;
        this.orderFilter = orderFilter;
        this.orderSource = orderSource;
        // Auto resize in the layout maps to AUTO; any other setting maps to OFF.
        this.model = createModel(getColumnLayout(), getColumnLayout().isAutoResize() ? ColumnResizeStrategy.AUTO : ColumnResizeStrategy.OFF);
        this.table = createTable(model);
        this.updater = new OrderUpdater(this, model, table, this::getColumnLayout);

        getClient().getTableRegistry().register(model);

        scrollPane = new JScrollPane(table);

        // Only ticket windows get a popup menu, and only when it is enabled
        boolean showPopup = this.blotterWindow.getWindowTracker().getWindowType() == BlotterWindowTracker.BlotterWindowType.TICKETS
                && BlotterContext2.isPopupEnabled();

        popupMenu = showPopup ? BlotterContext2.createPopupMenu((BlotterView) this) : null;
        popupListener = popupMenu != null ? new PopupMouseListener(popupMenu) : null;

        if (popupListener != null) {
            scrollPane.addMouseListener(popupListener);
        }

        setLayout(new BorderLayout());
        add(scrollPane);

        // Made once the table exists; the panel hands it out as its RFQ handler.
        entryPanel = new feature.blotter.entry.BlotterEntry(this);

        // The saved sort column is set before the listener is added, so any event this fires does
        // not reach onTableChanged.
        model.setSortColumn(getSortConfiguration().getSortColumn());
        this.model.addTableModelListener(tableListener);
    }

    /**
     * Attaches the listener for order and history events, and asks for history only when the
     * filter shows it. It then sorts the rows and sets the column visibility for what is loaded.
     * init calls it, and reset repeats the history part.
     */
    public void subscribe() {
        getClient().getExecutionHistory().addOrderListener((OrderListener) listener);
        getClient().getExecutionHistory().addHistoryListener(listener);
        if (orderFilter.showsHistory()) {
            getClient().getExecutionHistory().requestHistory(listener);
        }
        updateSortRows();

        updateColumnLayout();
    }

    /**
     * Factory hooks called from the constructor; an override still sees its subclass fields unset.
     */
    protected OrderTableModel createModel(Layout cw, ColumnResizeStrategy r) {
        return new DefaultOrderTableModel(this, cw, r);
    }

    protected OrdersPanel$OrdersTable createTable(OrderTableModel model) {
        return model.createTable();
    }

    /**
     * Saves the selection first, so that endBatch can restore it after the reload. The batch count
     * goes back to zero, so only batches begun after the reset can trigger that restore.
     */
    public void reset() {
        logger.debug("Orders Panel reset");
        batchDepth.set(0);
        sortKeys.save(table);
        resetPending.set(true);
        // The rows are dropped and listeners are told before the history is refreshed and
        // requested again.
        model.clear();
        model.fireTableDataChanged();
        getClient().getExecutionHistory().refreshHistory(listener);
        if (orderFilter.showsHistory()) {
            getClient().getExecutionHistory().requestHistory(listener);
        }
        updateSortRows();
    }

    @Override
    public void update(Observable observable, Object o) {
        // Observer calls may come on any thread; the work is passed to the UI executor and checks
        // closed there.
        getClient().getUiExecutor().invoke(() -> onOrderObserved(o));
    }

    /**
     * Handles each observed order: it is ignored when the filter does not match, or when it is
     * pending and has no base order. With no row it goes to updateOrder; it is removed when the
     * filter no longer displays it; otherwise its row is marked dirty and its broker notes are
     * updated.
     */
    private void refreshOrder(Order o) {
        if (orderFilter.matches(o)) {
            if (o.getState() == FixOrderState.PENDING) {
                Order record = o.getBaseOrder();
                if (record == null) {
                    return;
                }
            }

            // The group offset limits findRow to the order's group; a negative row means the order
            // is not shown yet.
            int offset = model.findGroup(o.getGroupKey());
            int row = model.findRow(offset, o);

            if (row < 0) {
                // A submitted order that the manager still has pending is handled by
                // RefreshCallback once the lookup is ready, not now.
                if (o.isSubmitted() && getOrderLookup().isPending(o)) {
                    getOrderLookup().whenReady(o, new RefreshCallback(this, o));
                } else if (isAccepted(o)) {
                    // With syncDisplay false, a displayable order goes through onOrderRemoved
                    // first, and the rows are sorted right after it is placed.
                    updateOrder(o, false);
                }
                return;
            }

            if (!orderFilter.shouldDisplay(o)) {
                model.removeOrder(o);
                return;
            }

            OrderRow source = model.getRow(row);
            if (source != null) {
                source.markDirty();
            }
            notifyBroker(o);
        }
    }

    /**
     * Turns on the notes column rule in the model when the layout lacks it, except for FIRST and
     * SECOND order types. The broker notes for the order are then updated in every case.
     */
    private void notifyBroker(Order o) {
        if (!BlotterColumnRules.NOTES_RULE.isSatisfied(getColumnLayout())
                && o.getOrderType() != OrderType.FIRST && o.getOrderType() != OrderType.SECOND) {
            LayoutRules.apply(BlotterColumnRules.NOTES_RULE, model);
        }
        BrokerNotes.update(getColumnLayout(), o, model);
    }

    @Override
    public void updatePrices(Actions type, Pair<WhichOrders, BlotterSettings2> rtc) {
        model.updatePrices(type, rtc);
    }

    private void insertOrder(Order order) {
        // Finished orders stay in the table when the rules keep them
        if (orderFilter.keepsTerminalOrders() && order.getState() != FixOrderState.PENDING
                && order.getOrderStatus().isTerminal()) {
            return;
        }
        // Otherwise the old row is removed, and onOrderChanged lets the subclass show the order
        // again.
        model.removeOrder(order);
        onOrderChanged(order);
    }

    /**
     * Makes two passes over the rows in model order. The first pass treats each ChangeableRow as a
     * parent and the rows after it as its children; the parent gets a key from the smallest child
     * trailing key, with the smallest child creation time stored beside it. Rows before the first
     * parent, and rows with no order or no trailing key, add nothing. The second pass copies each
     * parent's key to its children, so a group sorts as one block.
     */
    private void updateSortRows() {
        logger.debug("OrdersPanel makes a sort ");

        HashMap<Long, ChangeableRow> parentRowMap = new HashMap<>();
        HashMap<Long, Long> fallbackFrozenSortData = new HashMap<>();
        ChangeableRow parentRow = null;
        // Start values: any smaller real trailing key or creation time replaces them.
        int firstTrailingVal = Integer.MAX_VALUE;
        long firstFallbackKey = Long.MAX_VALUE;

        for (OrderRow r : model.getRows()) {

            // check if current row is a parent
            if (r instanceof ChangeableRow) {
                // assign trailing value before resetting on the next parent
                assignSortKey(parentRow, firstTrailingVal, firstFallbackKey, parentRowMap, fallbackFrozenSortData);

                parentRow = (ChangeableRow) r;
                firstTrailingVal = Integer.MAX_VALUE;
                firstFallbackKey = Long.MAX_VALUE;
                continue;
            }

            // collect the trailing value for |this| parent
            if (r.getOrder() == null || parentRow == null) {
                continue;
            }

            TrailingKey oneKey = r.getOrder().getTrailingKey();
            if (oneKey == null) {
                continue;
            }

            Integer nodeSortKey = oneKey.getValue();
            if (!StringUtils.isSet(firstTrailingVal) || nodeSortKey < firstTrailingVal) {
                firstTrailingVal = nodeSortKey;
            }

            // keep the minimum fallback value
            long fallbackSortData = r.getOrder().getCreationTime();
            if (!StringUtils.isSet(firstFallbackKey) || fallbackSortData < firstFallbackKey) {
                firstFallbackKey = fallbackSortData;
            }
        }
        // The last parent has no following parent to close it, so its key is assigned here.
        assignSortKey(parentRow, firstTrailingVal, firstFallbackKey, parentRowMap, fallbackFrozenSortData);

        parentRow = null;

        // order rows take the sort key of their parent row
        for (OrderRow r : model.getRows()) {
            if (r instanceof ChangeableRow) {
                parentRow = (ChangeableRow) r;
                continue;
            }

            if (r.getOrder() != null && parentRow != null) {
                // Children share their parent's key, and findTickerRow relies on this to find the
                // parent by key.
                r.setSortKey(parentRow.getSortKey());
            }
        }

        // The selection is saved in a scoped snapshot and cleared for the sort, then restored once
        // the sort is done.
        SelectionSnapshot b = SelectionSnapshot.createScoped();
        b.save(table);
        table.getSelectionModel().clearSelection();
        model.sort(new SortCallback(this, parentRowMap, fallbackFrozenSortData));
        b.restore(table);
    }

    /**
     * Does nothing for a null parent. Example: a smallest trailing key of 7 gives 700; if another
     * parent already holds 700, the loop logs and tries 701, 702 and so on until a key is free.
     * The creation time is stored under that final key, so both maps use the same keys.
     */
    private void assignSortKey(ChangeableRow parentRow, int minTrailingVal, long minOrderTimeNotUsedForSort, HashMap<Long, ChangeableRow> parentRowMap, HashMap<Long, Long> fallbackFrozenSortData) {
        if (parentRow == null) {
            return;
        }

        if (StringUtils.isSet(minTrailingVal)) {
            long sortKey = minTrailingVal * sortKeyScale;

            // sort keys must stay unique
            while (parentRowMap.containsKey(sortKey)) {
                logger.info(
                        "There is a duplicate trailing key {} - incrementing sort key to maintain uniqueness",
                        minTrailingVal);
                sortKey++;
            }

            parentRow.setSortKey(sortKey);
            parentRowMap.put(sortKey, parentRow);

            if (StringUtils.isSet(minOrderTimeNotUsedForSort)) {
                fallbackFrozenSortData.put(sortKey, minOrderTimeNotUsedForSort);
            }
        }
    }

    /**
     * Rows with the same sort key are in one group and go straight to CrossOrderSupport.ROW_ORDER.
     * For different keys both parents are looked up, and a missing parent leaves the result at 0
     * for ROW_ORDER to decide. Otherwise groups compare by the creation times stored under their
     * parents' keys: keys 700 and 800 with times 5000 and 3000 compare as positive. A missing time
     * also falls to ROW_ORDER.
     */
    private int compareRows(OrderRow r1, OrderRow r2, HashMap<Long, ChangeableRow> parentRowMap, HashMap<Long, Long> dfltSortNotUsedData) {
        int comparison = 0;
        long t1 = r1.getSortKey();
        long t2 = r2.getSortKey();
        if (t1 != t2) {
            ChangeableRow parentR1 = findTickerRow(r1, parentRowMap);
            ChangeableRow parentR2 = findTickerRow(r2, parentRowMap);

            Long sortData1;
            Long sortData2;
            // column 99 sorts by the contract description
            if (parentR1 == null || parentR2 == null) {
                comparison = 0;
            } else if (model.getSortColumn() == 99) {
                comparison = ContractSingleDescColumn.COMPARATOR.compare(parentR1, parentR2);
            } else {
                sortData1 = dfltSortNotUsedData.get(parentR1.getSortKey());
                sortData2 = dfltSortNotUsedData.get(parentR2.getSortKey());
                if (sortData1 != null && sortData2 != null) {
                    comparison = sortData1.compareTo(sortData2);
                }
            }
        }

        // ties fall back to the cross-order row order
        if (comparison == 0) {
            comparison = CrossOrderSupport.ROW_ORDER.compare(r1, r2);
        }
        return comparison;
    }

    /**
     * After the second pass of updateSortRows a child carries its parent's key, so the map lookup
     * finds the parent. A key with no entry logs a warning and gives null.
     */
    private ChangeableRow findTickerRow(OrderRow r, HashMap<Long, ChangeableRow> parentRowMap) {
        if (r instanceof ChangeableRow) {
            // If r is a ChangeableRow, it's the parent row
            return (ChangeableRow) r;
        }

        // Otherwise, find the parent row in parentRowMap
        ChangeableRow parentRow = parentRowMap.get(r.getSortKey());
        if (parentRow != null) {
            return parentRow;
        }

        logger.warn("blotter order row has no ticker row");
        return null;
    }

    private static boolean active = false;

    @Override
    public Dimension getPreferredSize() {
        // A fixed default size that does not depend on the rows shown.
        return FilterPanelFactory.getPreferredSizeDefault();
    }

    public void setSortDirection(boolean up) {
        if (up) {
            model.sortAscending();
        } else {
            model.sortDescending();
        }
    }

    /**
     * Sets closed first, so UI tasks already queued by update do nothing. It then detaches the
     * table listener, the order entry mode, the popup and history listeners, and the panel as
     * observer of each order in the model, and destroys model and table. blotterWindow is nulled
     * last.
     */
    public void dispose() {
        closed = true;
        model.removeTableModelListener(tableListener);
        getClient().getOrderEntryModeManager().leaveComponent(this);

        if (popupListener != null) {
            scrollPane.removeMouseListener(popupListener);
        }

        ClientContext.instance().getExecutionHistory().removeHistoryListener(listener);

        for (Order o : model.getOrders()) {
            o.removeObserver(this);
        }

        model.destroy();
        table.destroy();

        blotterWindow = null;
    }

    public void onOrderUpdate(Order o) {
        updater.update(o);
    }

    @Override
    public List<Order> getOrders() {
        return model.getOrders();
    }

    @Override
    public boolean hasCrossOrders() {
        return false;
    }

    /**
     * Shows the column with guid 3024 only while the rows hold cross orders, and hides it
     * otherwise. The layout is told only when the visibility really changed, and nothing happens
     * while the model has no row collection.
     */
    private void updateColumnLayout() {
        RowCollection rows = model.getRows();
        if (rows == null) {
            return;
        }

        Layout column = getTable().columnLayout();

        boolean changed = updateColumn(column.getColumns(), 3024, hasCrossOrderRows());

        if (changed) {
            column.fireLayoutChanged();
        }
    }

    private boolean hasCrossOrderRows() {
        return CrossOrderSupport.containsCrossOrders(model.getRows());
    }

    /**
     * Returns true only when it changed the visibility, so a layout event is fired only for a real
     * change.
     */
    private boolean updateColumn(Columns columns, int columnGuid, boolean changeTo) {
        if (changeTo != columns.isVisible(columnGuid)) {
            columns.setVisible(columnGuid, changeTo);
            return true;
        }
        return false;
    }

    public void applyTableLayout() {
        // The layout is applied to the model first, and the model's columns are refreshed after
        // that.
        getClient().getBlotterServices().getLayoutApplier().apply(model, getColumnLayout());
        model.refreshColumns();
    }

    void onCancelColumnClicked() {
        orderFilter.getCancelAction().perform(this);
    }

    /**
     * An order the filter does not match only closes a batch, and so does one that is neither
     * working, nor staged or displayable while active, nor submitted. Each of the remaining states
     * sets display to isDisplayable. From here on the panel observes the order, so later changes
     * arrive through update.
     */
    private void updateOrder(Order o, boolean syncDisplay) {
        if (orderFilter.matches(o)) {
            boolean display;
            if (o.isWorking()) {
                display = o.isDisplayable();
            } else if (!o.isInactive() && (o.isStaged() || o.isDisplayable())) {
                display = o.isDisplayable();
            } else if (o.isSubmitted()) {
                display = o.isDisplayable();
            } else {
                endBatch();
                return;
            }

            if (display && !syncDisplay) {
                onOrderRemoved(o);
            }
            o.addObserver((Observer) this);

            // While the manager still looks the order up, ConfirmCallback takes over and endBatch
            // is not called on this branch. Otherwise the order is placed now if the filter
            // accepts it, and the batch closes.
            if (o.isSubmitted() && getOrderLookup().isPending(o)) {
                getOrderLookup().whenReady(o, new ConfirmCallback(this, o, syncDisplay));
            } else {
                if (isAccepted(o)) {
                    placeOrder(o, syncDisplay);
                }
                endBatch();
            }

            // The row is refreshed on both branches, including while the lookup is pending.
            OrderTableModel.refreshRow(model, o);
            return;
        }

        endBatch();
    }

    private void beginBatch() {
        batchDepth.incrementAndGet();
    }

    /**
     * Calls at zero are ignored, so the count never goes negative; the step from 1 to 0 restores
     * and clears the selection saved by reset.
     */
    private void endBatch() {
        if (batchDepth.get() <= 0) {
            return;
        }
        if (batchDepth.decrementAndGet() == 0) {
            releaseSortKeys();
        }
    }

    /**
     * Adds only new or displayable orders, and a transmitted one only when the filter allows its
     * account. Cell editing ends before the row is added. With needsSort false the rows are sorted
     * and focus is handled at once; notes are updated in either case.
     */
    private void placeOrder(Order o, boolean needsSort) {
        if (o.isNew() || o.isDisplayable()) {
            if (!o.isTransmitted() || orderFilter.allowsAccount(o, o.getAccount())) {
                table.finishEditing();

                model.addOrder(o);

                onOrderAdded(o);

                if (!needsSort) {
                    onBatchDone();
                }

                notifyBroker(o);
            }
        }
    }

    private boolean isAccepted(Order o) {
        return orderFilter.accepts(o);
    }

    /**
     * After sorting, the table takes focus if its own window is the focused one. Otherwise it does
     * so only when grab focus is on in the settings and the application has focus.
     */
    private void onBatchDone() {
        updateSortRows();

        Window tableWindow = SwingUtilities.getWindowAncestor(getTable());

        if (tableWindow != null) {
            Window currActive = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow();
            if (currActive == tableWindow) {
                getTable().requestFocus();
                return;
            }
        }

        if (shouldRequestFocus()) {
            getTable().requestFocus();
        }
    }

    private boolean shouldRequestFocus() {
        boolean shouldRequestFocus = getClient().getUserSettings().getAppSettings().getFocusSettings().isGrabFocusEnabled();
        if (!shouldRequestFocus) {
            return false;
        }
        return getClient().getWindowManager().isAppFocused();
    }

    /**
     * Refreshes the orders with the given id on the event dispatch thread.
     *
     * @param id
     */
    public void refreshOrderLater(long id) {
        SwingUtilities.invokeLater(() -> refreshOrdersById(id));
    }

    /**
     * Saves the inverted sort direction of the model and, for column sorts,
     * the current sort column.
     */
    public void sortRowsBy() {
        SortableTableConfiguration c = getSortConfiguration();
        // Example: with the sorter ascending, false is saved.
        c.setAscending(!model.getSorter().isAscending());
        if (model.getSorter() instanceof ColumnSort) {
            // Only a ColumnSort sorter has a column to save; for other sorters the saved column
            // stays as it was.
            getSortConfiguration().setSortColumn(model.getSortColumn());
        }
    }

    private void releaseSortKeys() {
        // Restores before clearing; the snapshot then holds nothing until reset saves again.
        sortKeys.restore(table);
        sortKeys.clear();
    }

    public Collection<Order> getOrderCollection() {
        return model.getOrders();
    }

    private void refreshOrdersById(long id) {
        List<Order> ordersList = model.getOrders();
        for (Order o : ordersList) {
            // Every order with the id is refreshed, not just the first one; when none matches,
            // nothing happens.
            if (o.getOrderId() == id) {
                o.refresh();
            }
        }
    }

    private void onOrderObserved(Object data) {
        if (closed) {
            return;
        }
        // The data must be an Order; any other object throws ClassCastException.
        refreshOrder((Order) data);
    }

    /**
     * Handles only INSERT and UPDATE events. From the event's first row it walks on until getRow
     * gives null, not only to the event's last row, and registers each row's contract with the
     * order entry mode manager when the client supports that mode and the contract is not yet
     * registered. Example: an insert at row 3 checks rows 3, 4 and onward.
     */
    private void onTableChanged(TableModelEvent ev) {
        int eventType;
        if (ev.getType() == TableModelEvent.INSERT) {
            eventType = ev.getFirstRow();
        } else if (ev.getType() == TableModelEvent.UPDATE) {
            eventType = ev.getFirstRow();
        } else {
            return;
        }

        int row = eventType;

        while (getModel().getRow(row) != null) {

            Contract2 contract = Optional.ofNullable(getModel().getRow(row))
                    .map(OrderRow::getContract)
                    .orElse(null);

            if (getClient().supportsOrderEntryMode(contract)) {
                OrderEntryModeManager modeManager = getClient().getOrderEntryModeManager();
                if (!modeManager.isRegistered(contract, this)) {
                    getClient().getOrderEntryModeManager().register(contract, this, StringUtils.empty());
                }
            }
            row++;
        }
    }

    /**
     * volatile, so a value set on one thread is seen by isSimulatedMode on another.
     */
    private volatile boolean simulatedMode;

    /** Starts the panel: its history listeners are attached and the history is requested. */
    public void init() {
        subscribe();
    }

    /** Takes every row's data from its order again and redraws the table. */
    public void refresh() {
        model.refresh();
        table.repaint();
    }

    /** Drops the rows and loads the orders again. */
    public void reload() {
        reset();
    }

    /** Loads the orders again for the portfolio now shown. */
    public void onPortfolioChanged(long portfolioId) {
        reset();
    }

    /** Applies the saved layout and sort again, e.g. after the settings were edited. */
    public void reloadSettings() {
        applyTableLayout();
        model.setSortColumn(getSortConfiguration().getSortColumn());
        updateSortRows();
    }

    /** Hears changes of a table the panel follows: the panel's rows are redrawn on each. */
    public javax.swing.event.TableModelListener getTableListener() {
        // A new listener is made on each call, so a caller that removes it later must keep the
        // instance it added; refresh runs later on the event dispatch thread.
        return event -> javax.swing.SwingUtilities.invokeLater(this::refresh);
    }

    /** Redraws the rows after the ticket they belong to changed. */
    public void reloadTicket() {
        refresh();
    }

    /** Selects the order's row, scrolls to it and gives the table the focus. */
    public void focusOrder(Order order) {
        int row = model.findRow(-1, order);
        if (row >= 0) {
            // convertRowIndexToView gives -1 when the row is not in the view, and the model index
            // is used then.
            int viewRow = table.convertRowIndexToView(row);
            table.setSelectedRow(viewRow < 0 ? row : viewRow);
            table.requestFocusInWindow();
        }
    }

    /** The orders whose lookup on the server has not come back yet. */
    public Collection<Order> getPendingOrders() {
        // A new list built by asking the manager about each order; later changes do not show up in
        // it.
        List<Order> pending = new java.util.ArrayList<>();
        for (Order o : model.getOrders()) {
            if (getOrderLookup().isPending(o)) {
                pending.add(o);
            }
        }
        return pending;
    }

    /** Whether the panel's window runs in simulated mode, as the window tells it. */
    public void setSimulatedMode(boolean simulatedMode) {
        this.simulatedMode = simulatedMode;
    }

    public boolean isSimulatedMode() {
        return simulatedMode;
    }

    // ACCESSOR BRIDGES

    static OrderRules getFilter(AbstractBlotterPanel instance) {
        // Package-private static bridges let other classes of this package reach a given panel's
        // private fields and methods.
        return instance.orderFilter;
    }

    static boolean isOrderVisible(AbstractBlotterPanel instance, Order o) {
        return instance.isAccepted(o);
    }

    static void updateOrderState(AbstractBlotterPanel instance, Order o, boolean refresh) {
        instance.updateOrder(o, refresh);
    }

    static int compareRowsOf(AbstractBlotterPanel instance, OrderRow a, OrderRow b, HashMap parentRows, HashMap timeMillis) {
        return instance.compareRows(a, b, parentRows, timeMillis);
    }

    static void endBatchOf(AbstractBlotterPanel instance) {
        instance.endBatch();
    }

    static void placeOrderOf(AbstractBlotterPanel instance, Order o, boolean refresh) {
        instance.placeOrder(o, refresh);
    }

    static BlotterContext getBlotterWindowOf(AbstractBlotterPanel instance) {
        return instance.blotterWindow;
    }

    static OrdersPanel$OrdersTable getTableOf(AbstractBlotterPanel instance) {
        return instance.table;
    }

    static BlotterSubscriber getSubscriberOf(AbstractBlotterPanel instance) {
        return instance.subscriber;
    }

    static boolean isDisposedOf(AbstractBlotterPanel instance) {
        return instance.closed;
    }

    static void sortRowsOf(AbstractBlotterPanel instance) {
        instance.updateSortRows();
    }

    static boolean isActive() {
        return active;
    }

    static void beginBatchOf(AbstractBlotterPanel instance) {
        instance.beginBatch();
    }

    static ClientContext getClientHandle() {
        return getClient();
    }

    static OrderTableModel getModelOf(AbstractBlotterPanel instance) {
        return instance.model;
    }

    static void updateLayoutOf(AbstractBlotterPanel instance) {
        instance.updateColumnLayout();
    }

    static HashMap getOrdersOf(AbstractBlotterPanel instance) {
        return instance.ordersByKey;
    }

    static void insertOrderOf(AbstractBlotterPanel instance, Order o) {
        instance.insertOrder(o);
    }
}
