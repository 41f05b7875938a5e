package portfolio;

import jclient.BlotterComponent;
import jclient.Contract2;

/**
 * The portfolio page: a page of position rows with an inner page listing the orders placed from
 * it. Rows follow the selection of other windows only while the selection sync is on.
 */
public abstract class PortfolioContext2 extends BlotterComponent {

    /** Whether rows of the portfolio follow the selection of other windows. */
    public static final class SelectionSync {
        private volatile boolean enabled = true;

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    private static final SelectionSync SELECTION_SYNC = new SelectionSync();
    private static volatile jcolumn.Layout savedLayout;

    private volatile BlotterComponent innerPage;

    /** Whether the portfolio shows partitions, and of which selected rows. */
    public static final class PartitionState {
        private volatile boolean active;
        private volatile jclient.OrderRow[] selection = new jclient.OrderRow[0];

        public boolean isActive() {
            return active;
        }

        public void setActive(boolean active) {
            this.active = active;
        }

        /** Shows the partitions of the rows: the state becomes active with them as its selection. */
        public void activate(jclient.OrderRow[] rows) {
            selection = rows == null ? new jclient.OrderRow[0] : rows.clone();
            active = true;
        }

        public jclient.OrderRow[] getSelection() {
            return selection.clone();
        }
    }

    private final PartitionState partitionState = new PartitionState();

    public PartitionState partitionState() {
        return partitionState;
    }

    /** Whether the table shows a portfolio page whose rows are grouped in partitions. */
    public static boolean isPartitionPage(javax.swing.JTable table) {
        return table != null && table.getModel() instanceof PortfolioContext2
                && ((PortfolioContext2) table.getModel()).partitionState().isActive();
    }

    /** Whether the table's rows may be sorted continuously: not on a page grouped in partitions. */
    public static boolean allowsContinuousSort(javax.swing.JTable table) {
        return !isPartitionPage(table);
    }

    /** The rows selected in the portfolio. */
    public jclient.OrderRow[] getSelection() {
        return getSelectedRows();
    }

    /** The page the portfolio shows now: its inner page. */
    public jtable.row.BaseRowTable getActivePage() {
        return innerPage;
    }

    private final java.util.List<ActivityListener> activityListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    protected PortfolioContext2(String pageName) {
        super(pageName);
        // Each refresh of the rows is activity the listeners hear of.
        addRefreshListener(page -> fireActivity(), false);
    }

    /** Listeners told of each refresh of the page's rows. */
    public void addActivityListener(ActivityListener listener) {
        if (listener != null && !activityListeners.contains(listener)) {
            activityListeners.add(listener);
        }
    }

    public void removeActivityListener(ActivityListener listener) {
        activityListeners.remove(listener);
    }

    private void fireActivity() {
        for (ActivityListener listener : activityListeners) {
            listener.onActivity();
        }
    }

    public static SelectionSync getSelectionSync() {
        return SELECTION_SYNC;
    }

    /** Whether the page takes the change of the position: a shown position of the contract. */
    public static boolean accepts(PortfolioPosition<?> position, Contract2 contract) {
        return position != null && !position.isHidden() && (contract == null || position.acceptsEc(contract));
    }

    /** Whether model portfolios can be shown: the session's advisor accounts allow them. */
    public static boolean supportsModels() {
        jclient.ClientContext client = jclient.ClientContext.getInstance();
        return client != null && client.isFinancialAdvisor();
    }

    /** Keeps the layout of the portfolio's columns, so that a page opened later takes it. */
    public static void saveLayout(jcolumn.Layout layout) {
        if (layout != null) {
            savedLayout = layout;
        }
    }

    /** The layout last saved; null when none was. */
    public static jcolumn.Layout getSavedLayout() {
        return savedLayout;
    }

    /** The page of orders shown inside the portfolio page; null when none is. */
    public BlotterComponent getInnerPage() {
        return innerPage;
    }

    public void setInnerPage(BlotterComponent innerPage) {
        this.innerPage = innerPage;
    }

    /** The page the portfolio shows as its content: the inner page where there is one, else itself. */
    public BlotterComponent getContent() {
        return innerPage != null ? innerPage : this;
    }

    private volatile jclient.MainPanel mainPanel;
    private volatile IdGenerator modelSupport;
    private volatile ModelsPortfolioPanel investmentPanel;
    private volatile ModelsPortfolioPanel reallocationPanel;
    private volatile ModelsPortfolioPanel activePortfolioPanel;
    private volatile PartitionBlotter partitionBlotter;
    private volatile BlotterComponent ordersBlotter;
    private volatile boolean ordersPanelEmbedded;
    private volatile boolean orderDetailsHidden;
    private volatile PortfolioPageType pageType;

    /** The main panel that shows this page; null until one is set. */
    public jclient.MainPanel getMainPanel() {
        return mainPanel;
    }

    public void setMainPanel(jclient.MainPanel mainPanel) {
        this.mainPanel = mainPanel;
    }

    /** The model investment of the page, made on first use. */
    public synchronized IdGenerator getModelSupport() {
        if (modelSupport == null) {
            modelSupport = new IdGenerator(null);
            // The investment's pages are shown by the main panel of this page, once there is one.
            modelSupport.setPageManager(type -> {
                if (mainPanel instanceof PortfolioMainPanel) {
                    ((PortfolioMainPanel) mainPanel).showPage(type);
                }
            });
        }
        return modelSupport;
    }

    /** The page that lists the orders of a model investment, made on first use. */
    public synchronized ModelsPortfolioPanel getInvestmentPanel() {
        if (investmentPanel == null) {
            investmentPanel = new ModelsPortfolioPanel(getModelSupport());
        }
        return investmentPanel;
    }

    /** The model operations of the page's investment. */
    public InvestmentOperations getInvestmentOperations() {
        return new InvestmentOperations(this);
    }

    /** The page that moves funds between models, made on first use. */
    public synchronized ModelsPortfolioPanel getReallocationPanel() {
        if (reallocationPanel == null) {
            reallocationPanel = new ModelsPortfolioPanel(getModelSupport());
        }
        return reallocationPanel;
    }

    /** The models page shown now: the investment or the reallocation page; null on other pages. */
    public ModelsPortfolioPanel getActivePortfolioPanel() {
        return activePortfolioPanel;
    }

    /** The models the model setup page lists: the rows of the investment page. */
    public ModelsPortfolioPanel getModelsModel() {
        return getInvestmentPanel();
    }

    /**
     * The page that shows the portfolio split into partitions; null while the page has none. The
     * callers take it as the type they need.
     */
    @SuppressWarnings("unchecked")
    public <T extends PartitionBlotter> T getPartitionBlotter() {
        return (T) partitionBlotter;
    }

    public void setPartitionBlotter(PartitionBlotter partitionBlotter) {
        this.partitionBlotter = partitionBlotter;
    }

    /** The page of the orders placed from the portfolio; null until one is set. */
    public BlotterComponent getOrdersBlotter() {
        return ordersBlotter;
    }

    public void setOrdersBlotter(BlotterComponent ordersBlotter) {
        this.ordersBlotter = ordersBlotter;
    }

    /** Whether the page shows its orders inside itself, so no separate orders dock is needed. */
    public boolean isOrdersPanelEmbedded() {
        return ordersPanelEmbedded;
    }

    public void setOrdersPanelEmbedded(boolean embedded) {
        this.ordersPanelEmbedded = embedded;
    }

    /** Whether the user hid the order details of the rows. */
    public boolean isOrderDetailsHidden() {
        return orderDetailsHidden;
    }

    public void setOrderDetailsHidden(boolean hidden) {
        this.orderDetailsHidden = hidden;
    }

    /** The page type the portfolio was last rebuilt for; null before the first rebuild. */
    public PortfolioPageType getPortfolioPageType() {
        return pageType;
    }

    /** Drops the rows shown, before the page is rebuilt for another page type. */
    public void clearData() {
        clear();
    }

    /**
     * Sets the page up for the page type: the investment and reallocation pages make their models
     * page the active one, the reallocation page starts reallocating; then the rows are loaded
     * again with the refresh mode.
     */
    public void rebuild(PortfolioPageType type, RefreshMode mode) {
        this.pageType = type;
        if (type == PortfolioPageType.InvestmentPage) {
            activePortfolioPanel = getInvestmentPanel();
        } else if (type == PortfolioPageType.ReAllocationPage) {
            activePortfolioPanel = getReallocationPanel();
            activePortfolioPanel.setReallocating(true);
        } else {
            if (reallocationPanel != null) {
                reallocationPanel.setReallocating(false);
            }
            activePortfolioPanel = null;
        }
        refresh(mode == null ? RefreshMode.DEFAULT : mode, true);
    }

    private volatile PortfolioView view;

    /** The view the portfolio shows its positions through; null until one is set. */
    public PortfolioView getView() {
        return view;
    }

    public void setView(PortfolioView view) {
        this.view = view;
    }

    /** A portfolio page showing the layout's columns, named after the layout. */
    protected PortfolioContext2(jcolumn.Layout layout) {
        super(layout, jtable.layout.ColumnResizeStrategy.DEFAULT, false);
        // Each refresh of the rows is activity the listeners hear of.
        addRefreshListener(page -> fireActivity(), false);
    }

    /** The application the page runs in. */
    protected static jclient.AppContext getAppContext() {
        return jclient.AppContext.getInstance();
    }

    /** Whether the position changes of the portfolio update the rows. */
    public static final class SettingsView {
        private volatile boolean enabled = true;

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    private final SettingsView settingsView = new SettingsView();
    private final java.util.Map<javax.swing.event.ChangeListener, ActivityListener> changeListeners = new java.util.concurrent.ConcurrentHashMap<>();
    private volatile AccountView accountData;
    private volatile feature.partitions.ui.PositionStatusFilter positionFilter;

    public SettingsView getSettingsView() {
        return settingsView;
    }

    /** How the page sums the positions of combos: as the rows of the container allow. */
    public feature.combo.position.ComboPositionAggregation getComboAggregation() {
        return resolveComboAggregation(this instanceof jtable.row.RowContainer ? (jtable.row.RowContainer) this : null);
    }

    /** The combo aggregation for the rows of the container: combos are backed out where the account allows it. */
    protected feature.combo.position.ComboPositionAggregation resolveComboAggregation(jtable.row.RowContainer container) {
        return canAggregateCombos() ? feature.combo.position.ComboPositionAggregation.BACKOUT
                : feature.combo.position.ComboPositionAggregation.NONE;
    }

    /** Whether the positions of combos may be summed: the page's account supports it. */
    public boolean canAggregateCombos() {
        return feature.combo.position.ComboPositionUtils.isSupported(getAccountSpec());
    }

    /** The row that stands for a position of the portfolio. */
    public jclient.ChangeableRow createPositionModel() {
        return new jclient.ChangeableRow(this);
    }

    /** The class of the page's position rows. */
    protected Class<? extends jclient.TableRow> getModelClass() {
        return jclient.ChangeableRow.class;
    }

    /** Finds the partitions of the positions the page shows; null while the page shows none. */
    public abstract TransparentPanelFactory getPanelFactory();

    /** Whether the user may sort the rows by a column. */
    protected boolean allowsColumnSorting() {
        return isSortable();
    }

    /** Listeners told of each refresh of the page's rows, with the page as the event's source. */
    protected void addChangeListener(javax.swing.event.ChangeListener listener) {
        if (listener == null) {
            return;
        }
        ActivityListener activity = () -> listener.stateChanged(new javax.swing.event.ChangeEvent(this));
        if (changeListeners.putIfAbsent(listener, activity) == null) {
            addActivityListener(activity);
        }
    }

    protected void removeChangeListener(javax.swing.event.ChangeListener listener) {
        ActivityListener activity = listener == null ? null : changeListeners.remove(listener);
        if (activity != null) {
            removeActivityListener(activity);
        }
    }

    /** The portfolio was reset: the rows shown are dropped until it is loaded again. */
    protected void onPortfolioReset() {
        clearData();
        onDataCleared();
    }

    /** The rows were dropped: the table is drawn again. */
    protected void onDataCleared() {
        fireTableDataChanged();
    }

    /**
     * A change of the portfolio. Skipped changes are ignored; a changed position goes to
     * onPositionChanged, other changes redraw the rows of the contract, and a reset or a change of
     * the whole portfolio goes to the page's portfolio handling.
     */
    public void onPortfolioEvent(PortfolioChangeEvent$EventType type, PortfolioPosition position, Contract2 contract,
            boolean skip, boolean redim, int reason) {
        if (skip) {
            return;
        }
        if (position != null && type == PortfolioChangeEvent$EventType.s_MODIFY) {
            onPositionChanged(position, contract);
        } else if (contract != null && !Contract2.isUndefined(contract)) {
            onPositionChanged(type, position, contract, type == PortfolioChangeEvent$EventType.s_ADD,
                    type == PortfolioChangeEvent$EventType.s_REMOVE, reason);
        } else {
            onPortfolioEvent(type);
        }
    }

    /** The position of the contract changed: the page draws the contract's rows again. */
    protected void onPositionChanged(PortfolioPosition<?> position, Contract2 contract) {
        onPositionChanged(PortfolioChangeEvent$EventType.s_MODIFY, position, contract, false, false, 0);
    }

    /** The page's account changed: its positions are loaded again. */
    protected void onAccountChanged(RefreshMode mode, boolean refreshRequested) {
        loadPositions(mode, refreshRequested);
    }

    /** Loads the positions of the page's account into its rows. */
    protected abstract void loadPositions(RefreshMode mode, boolean refreshRequested);

    /** Whether the page shows the rows of the section. */
    protected abstract boolean acceptsSection(PortfolioSection section);

    /** Loads the page's rows again: the positions are loaded again, with the rows refilled when forced. */
    @Override
    public void refresh(RefreshMode mode, boolean force) {
        super.refresh(mode, force);
        if (mode != RefreshMode.NONE) {
            loadPositions(mode, force);
        }
    }

    /** Whether the rows are still being loaded. */
    public boolean isLoading() {
        return !isReady();
    }

    /** The page is shown: its rows follow the data again. */
    public void activate() {
        updateTracking(true);
    }

    /** The page is hidden: its rows stop following the data. */
    public void deactivate() {
        updateTracking(false);
    }

    /** Draws the rows of the tickers again. */
    public void refreshTickers() {
        refreshAllRows();
    }

    /** The page was shown or hidden. */
    protected void onVisibilityChanged(boolean visible) {
        updateTracking(visible);
    }

    /** Shows only the positions of the filter's kind, where the page's account data is loaded. */
    public void applyFilter(jfix.ColumnFilter filter) {
        AccountView view = getAccountData();
        if (view != null) {
            view.applyFilter(filter);
        }
    }

    /** The columns changed: the layout rules are applied again and the table is rebuilt. */
    public void onLayoutChanged() {
        applyLayoutRule();
        fireTableStructureChanged();
    }

    /** The account data the page shows; null before any was set. */
    protected AccountView getAccountData() {
        return accountData;
    }

    protected void setAccountData(AccountView accountData) {
        this.accountData = accountData;
    }

    /** The page's account data when it is for the page's current account; else null. */
    protected AccountView getCurrentAccountData() {
        AccountView view = accountData;
        return view != null && java.util.Objects.equals(view.getAccount(), getAccountSpec()) ? view : null;
    }

    /** Redraws the rows; rebuilt first when asked, and sorted again when asked. */
    protected void refreshView(boolean rebuild, boolean resort) {
        if (rebuild) {
            rebuildRows();
        }
        fireTableDataChanged();
        Object sorter = getSorter();
        if (resort && sorter instanceof jcolumn.sort.ResortableTableSorter) {
            ((jcolumn.sort.ResortableTableSorter) sorter).resort();
        }
    }

    /** The side entry of the row; null for a row that has none. */
    protected jclient.RowEntry getRowEntry(jclient.TableRow row) {
        return row instanceof jclient.RowEntry ? (jclient.RowEntry) row : null;
    }

    /** Cancels the partition requests of the page that still wait for their portfolio. */
    protected void cancelPendingRequests() {
        feature.partitions.ModelStore.getInstance().cancelPending(this);
    }

    /** Whether the page shows its portfolio split into partitions. */
    protected boolean isPartitionViewEnabled() {
        return partitionState().isActive();
    }

    /** Hands the event to the page on the event thread. */
    protected void postEvent(PortfolioChangeEvent event) {
        if (javax.swing.SwingUtilities.isEventDispatchThread()) {
            dispatchEvent(event);
        } else {
            javax.swing.SwingUtilities.invokeLater(() -> dispatchEvent(event));
        }
    }

    /**
     * Applies a row event: a removal drops the contract's row, a change adds a position row ahead
     * of the cash rows when the contract has none; then the page's portfolio handling gets the event.
     */
    private void dispatchEvent(PortfolioChangeEvent event) {
        Contract2 contract = null;
        if (event instanceof feature.partitions.PortfolioRowEvent) {
            contract = ((feature.partitions.PortfolioRowEvent) event).getContract();
        } else if (event instanceof feature.partitions.PositionRowEvent) {
            contract = ((feature.partitions.PositionRowEvent) event).getContract();
        }
        PortfolioChangeEvent$EventType type = event.getType();
        if (contract != null && !Contract2.isUndefined(contract)) {
            int index = findRow(contract);
            if (type == PortfolioChangeEvent$EventType.s_REMOVE) {
                if (index >= 0) {
                    removeRow(index);
                    fireTableDataChanged();
                }
                return;
            }
            if (type == PortfolioChangeEvent$EventType.s_MODIFY && index < 0) {
                jclient.ChangeableRow row = createPositionModel();
                row.setContract(contract);
                insertRow(getFirstCashRowIndex(), row);
                fireTableDataChanged();
            }
        }
        onPortfolioEvent(type, null, contract, false, false, 0);
    }

    /** The filter that decides which positions the page shows; null shows every held position. */
    public feature.partitions.ui.PositionStatusFilter getPositionFilter() {
        return positionFilter;
    }

    public void setPositionFilter(feature.partitions.ui.PositionStatusFilter positionFilter) {
        this.positionFilter = positionFilter;
    }

    /** Takes the portfolio settings again and loads the rows for them. */
    protected void reloadConfig() {
        refresh(RefreshMode.DEFAULT, false);
    }

    /** Whether the page shows cash rows: the account's cash balance is shown with the positions. */
    protected boolean showsCashRows() {
        jalrotor.def.AccountSpec spec = getAccountSpec();
        return spec != null && spec.needsCashBalance();
    }

    /** The index of the first cash row; the end of the table when there is none. */
    protected int getFirstCashRowIndex() {
        for (int i = 0; i < getRowCount(); i++) {
            if (getRow(i) instanceof feature.activitymonitor.ui.ActivityRow) {
                return i;
            }
        }
        return getRowCount();
    }

    /** Selects the rows again that are still shown. */
    protected void restoreSelection(jclient.TableRow[] rows) {
        javax.swing.JTable table = getTable();
        table.clearSelection();
        for (jclient.TableRow row : rows) {
            int index = indexOfRow(row);
            if (index >= 0) {
                int viewRow = table.convertRowIndexToView(index);
                if (viewRow >= 0) {
                    table.addRowSelectionInterval(viewRow, viewRow);
                }
            }
        }
    }

    /** The first row the filter matches; null when none does. */
    public jclient.OrderRow findRow(jtable.row.RowFilter filter) {
        for (int i = 0; i < getRowCount(); i++) {
            jclient.OrderRow row = getRow(i);
            if (row != null && filter.matches(row)) {
                return row;
            }
        }
        return null;
    }

    /** Drops the row from the page; false when the page does not show it. */
    public boolean removeRow(jclient.TableRow row) {
        int index = indexOfRow(row);
        if (index < 0) {
            return false;
        }
        removeRow(index);
        return true;
    }
}
