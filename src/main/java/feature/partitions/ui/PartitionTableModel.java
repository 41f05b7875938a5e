package feature.partitions.ui;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JTable;
import javax.swing.event.TableModelListener;

import feature.combo.position.ComboPositionAggregation;
import feature.partitions.Model2;

import jclient.OrderRow;
import jclient.TableRow;

import jcolumn.Column;
import jcolumn.Layout;

import jtable.basic.RowCollection;
import jtable.basic.TableView;
import jtable.row.BaseRowTable;
import jtable.row.RowNode;
import jtable.row.TreeRowList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Table model of a partitioned portfolio page: the rows form a tree of partitions (accounts,
 * models, sections) with position rows as leaves, drawn by a partition renderer that paints the
 * expand icons and the partition colours.
 */
public abstract class PartitionTableModel extends BaseRowTable implements feature.activitymonitor.ui.ActivityMonitorModel,
        jcolumn.sort.SortContext<OrderRow> {

    /** Display switches shared by all partition pages. */
    public static class Settings {
        private volatile boolean showAccountRows = true;
        private volatile boolean enabled = true;

        /** Whether account rows are shown under the partition hosts. */
        public boolean showsAccountRows() {
            return showAccountRows;
        }

        public void setShowsAccountRows(boolean show) {
            this.showAccountRows = show;
        }

        /** Whether partitioning is on at all. */
        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        /** Whether portfolios are shown in partitions: the server enabled them and the switch is on. */
        public boolean isPartitioned() {
            return enabled && feature.partitions.PartitionsFeature.getInstance().isEnabled();
        }

        /** The partition switches live on the same settings object. */
        public Settings getPartitionSettings() {
            return this;
        }
    }

    private static final Settings SETTINGS = new Settings();
    private static final Logger LOG = LogManager.getLogger(PartitionTableModel.class);
    /** Property a partition snapshot carries: the feed that loaded it. */
    public static final String PROPERTY_KEY = "partitionFeed";
    // Keeps the callers' normal branch.
    private static final int[] FLAGS = new int[0];
    private static final AtomicInteger PAGE_IDS = new AtomicInteger();

    private final int pageId = PAGE_IDS.incrementAndGet();
    private final PortfolioPartitionRenderer partitionRenderer;
    private final List<AbstractPartitionRow> modelRows = new ArrayList<>();
    private PortfolioPartitionRenderer.ViewType viewType = PortfolioPartitionRenderer.ViewType.CLASSIC;
    private boolean grouped = true;
    private boolean showCash = true;
    private ComboPositionAggregation aggregation = ComboPositionAggregation.NONE;
    private final List<AbstractPartitionRow> investmentRows = new ArrayList<>();
    private final Map<String, Boolean> expansionState = new ConcurrentHashMap<>();
    private PortfolioPartitionPage$PartitionMode partitionMode = PortfolioPartitionPage$PartitionMode.MODEL_TO_CONTRACT;
    private int activeIndex;
    private Color highlightColor;
    private int updateDepth;

    protected PartitionTableModel(Layout layout) {
        this.partitionRenderer = new PortfolioPartitionRenderer(new IconFactory(), this);
        setLayout(layout);
    }

    private volatile portfolio.PortfolioContext2 portfolioContext;

    /** A page shown inside the portfolio page. */
    protected PartitionTableModel(Layout layout, portfolio.PortfolioContext2 portfolioContext) {
        this(layout);
        this.portfolioContext = portfolioContext;
    }

    /** A page of an activity monitor, laid out as the monitor of the type is configured. */
    protected PartitionTableModel(feature.activitymonitor.ActivityMonitorSource source, feature.activitymonitor.MonitorType type) {
        this(source.getConfig(type).getLayout());
    }

    /** The portfolio page this page is shown in; null for a page of its own. */
    public portfolio.PortfolioContext2 getPortfolioContext() {
        return portfolioContext;
    }

    /** Orders as the partition pages list them: in the order they were placed. */
    protected static final java.util.Comparator<jclient.Order> orderComparator =
            java.util.Comparator.comparingLong(jclient.Order::getOrderId);

    /** The running session. */
    protected static jclient.ClientContext app() {
        return jclient.ClientContext.getInstance();
    }

    /** The layout of the page's table. */
    public Layout getTableLayout() {
        return getLayout();
    }

    /** Called after the page's layout was loaded: the table takes the layout's columns. */
    public void onLayoutLoaded() {
        fireTableStructureChanged();
    }

    public static Logger log() {
        return LOG;
    }

    private final jclient.DiagnosticLog diagnostics = new jclient.DiagnosticLog(getClass());
    private volatile jtable.layout.LayoutMode layoutMode = jtable.layout.LayoutMode.FLAT;
    private final ViewSettings viewSettings = new ViewSettings();

    /** The page's own view switches. */
    public final class ViewSettings {
        public boolean isGrouped() {
            return PartitionTableModel.this.isGrouped();
        }

        public void setGrouped(boolean grouped) {
            PartitionTableModel.this.setGrouped(grouped);
        }
    }

    public ViewSettings getViewSettings() {
        return viewSettings;
    }

    /** Where the page writes what it does with orders and positions, for support. */
    protected jclient.DiagnosticLog diagnostics() {
        return diagnostics;
    }

    public jtable.layout.LayoutMode getLayoutMode() {
        return layoutMode;
    }

    /** Shows the rows as a flat list or as a tree of expandable rows. */
    public void setLayoutMode(jtable.layout.LayoutMode mode) {
        this.layoutMode = mode != null ? mode : jtable.layout.LayoutMode.FLAT;
        refreshView();
    }

    /** Builds the rows again and redraws the page. */
    protected void rebuild() {
        rebuildRows();
        refreshView();
    }

    /** Orders go to the partitions of their accounts while partitioning is on. */
    public boolean isRoutingEnabled() {
        return SETTINGS.isEnabled();
    }

    /** Hotkeys act on the page when something is selected. */
    public boolean canApply(pelbetec.selection.HotkeySelection2[] selections) {
        return selections != null && selections.length > 0;
    }

    /** The row that shows the order under its position. */
    protected LeafPartitionRow createLeafRow(jclient.Order order, jclient.Contract2 contract) {
        return new LeafPartitionRow(this, order, contract);
    }

    /** Shows the order under the row of its position; select makes it the active row. */
    protected void addOrderRow(jclient.Order order, jclient.Contract2 contract, boolean select) {
        insertOrder(0, order, contract, select);
    }

    /** The order changed: the page shows it again. */
    protected void onOrderUpdated(jclient.Order order, boolean select, Map<Integer, java.util.Set<jclient.Contract2>> contractsByConid) {
        refreshView();
    }

    /**
     * Puts a row for the order as the index-th row under the row of its position, or at the end
     * when the page has no such row; gives where it went.
     */
    public int insertOrder(int index, jclient.Order order, jclient.Contract2 contract, boolean select) {
        int parent = indexOfParentRow(order);
        int at = parent >= 0 ? parent + 1 + Math.max(0, index) : getRows().size();
        return insertRow(Math.min(at, getRows().size()), createLeafRow(order, contract), select);
    }

    /** Inserts the row at the index; select makes it the active row. Gives the index, or -1. */
    protected int insertRow(int index, OrderRow row, boolean select) {
        int at = getRows().insertRow(index, row);
        if (at >= 0) {
            fireTableRowsInserted(at, at);
            if (select) {
                setActiveIndex(this, at);
            }
        }
        return at;
    }

    /** Makes the row of the partition with the key the active row; false when the page shows none. */
    public boolean selectAccount(String key) {
        TreeRowList rows = getRows();
        for (int i = 0; i < rows.size(); i++) {
            OrderRow row = rows.get(i);
            if (row instanceof AbstractPartitionRow) {
                Model2 partition = ((AbstractPartitionRow) row).getPartition();
                if (partition != null && java.util.Objects.equals(partition.getKey(), key)) {
                    setActiveIndex(this, i);
                    refreshView();
                    return true;
                }
            }
        }
        return false;
    }

    /** The index of the account row holding the position the order trades; -1 when there is none. */
    protected int indexOfParentRow(jclient.Order order) {
        if (order == null) {
            return -1;
        }
        int conid = order.getContract() != null ? order.getContract().getConid() : 0;
        TreeRowList rows = getRows();
        for (int i = 0; i < rows.size(); i++) {
            OrderRow row = rows.get(i);
            if (row instanceof AccountRow
                    && row.getContract() != null && row.getContract().getConid() == conid) {
                return i;
            }
        }
        return -1;
    }

    /** The same as log. */
    public static Logger getLog() {
        return LOG;
    }

    /** The row of the page with the key and of the type; null when there is none. */
    public static <T> T findRowOfType(PartitionTableModel page, String key, Class<T> type) {
        for (OrderRow row : page.getRows()) {
            if (type.isInstance(row) && key != null && key.equals(row.getKey())) {
                return type.cast(row);
            }
        }
        return null;
    }

    /** The first row of the page the filter accepts; null when none does. */
    public OrderRow findRow(trader.common.data.table.ContractKey filter) {
        for (OrderRow row : getRows()) {
            if (filter.accept(row)) {
                return row;
            }
        }
        return null;
    }

    /** The accounts a partition mode of a page has seen data for. */
    public static class AccountMarker {
        private final java.util.Set<Model2> marked = ConcurrentHashMap.newKeySet();

        public void markAccount(Model2 account, boolean mark) {
            if (account == null) {
                return;
            }
            if (mark) {
                marked.add(account);
            } else {
                marked.remove(account);
            }
        }
    }

    private final Map<PortfolioPartitionPage$PartitionMode, AccountMarker> markers = new ConcurrentHashMap<>();

    /** The page's marker for the mode, made on first use. */
    public static AccountMarker markerFor(PartitionTableModel page, PortfolioPartitionPage$PartitionMode mode) {
        return page.markers.computeIfAbsent(mode, m -> new AccountMarker());
    }

    /** A new group row for the account's partition under the root; the page gets it from attachRow or addGroupRow. */
    public static ModelGroupRow createGroupRow(PartitionTableModel page, Model2 account, Model2 root) {
        return new ModelGroupRow(page, null, account, page.getModelRows().size(), root);
    }

    /** The page's group row of the partition, or a new one when the page has none. */
    public static ModelGroupRow getOrCreateRow(PartitionTableModel page, Model2 partition, Model2 root) {
        for (AbstractPartitionRow row : page.getModelRows()) {
            if (row instanceof ModelGroupRow && partition.equals(row.getPartition())) {
                return (ModelGroupRow) row;
            }
        }
        return createGroupRow(page, partition, root);
    }

    /**
     * Puts the group row (none when null) on the page with the portfolio loaded for its scope, then
     * makes the tree's selected partition the active row.
     */
    public static void attachRow(PartitionTableModel page, feature.partitions.ModelTree tree, Model2 root, Model2 selection,
            Model2 scope, ModelGroupRow row) {
        if (row != null) {
            addGroupRow(page, row);
            if (!page.getRows().contains(row)) {
                page.insertRow(page.getRows().size(), row, false);
            }
            feature.partitions.Portfolio portfolio = page.getLoadedPartitions().get(scope);
            if (portfolio != null) {
                row.updateRows(scope, portfolio, page.loadedContracts);
            }
        }
        if (selection != null) {
            page.selectAccount(selection.getKey());
        }
    }

    /** Every partition of the tree gets its market data button in the page's registry. */
    public static void bindRegistry(PartitionTableModel page, feature.partitions.ModelTree tree) {
        feature.partitions.PartitionRegistry registry = page.getPartitionRegistry();
        for (Model2 model : tree.getModels(m -> m != null)) {
            registry.findButton(model);
        }
    }

    /** The running session. */
    public static jclient.ClientContext appContext() {
        return app();
    }

    /** Whether each partition row, by key, was left open or closed by the user. */
    public static Map<String, Boolean> expansionState(PartitionTableModel page) {
        return page.expansionState;
    }

    /** Registers a model group row of the page. */
    public static void addGroupRow(PartitionTableModel page, AbstractPartitionRow row) {
        page.addModelRow(row);
    }

    public static void setActiveIndex(PartitionTableModel page, int index) {
        page.activeIndex = index;
        page.repaintTable();
    }

    public int getActiveIndex() {
        return activeIndex;
    }

    /** The partition of the active row; null while no row is active or the row is under none. */
    public Model2 getActiveModel() {
        TreeRowList rows = getRows();
        if (activeIndex < 0 || activeIndex >= rows.size()) {
            return null;
        }
        OrderRow row = rows.get(activeIndex);
        if (row instanceof AbstractPartitionRow) {
            return ((AbstractPartitionRow) row).getPartition();
        }
        return row instanceof PartitionNode ? ((PartitionNode) row).getPartition() : null;
    }

    /** The colour partition rows are highlighted in; null for none. */
    public static void setHighlightColor(PartitionTableModel page, Color color) {
        page.highlightColor = color;
        page.repaintTable();
    }

    public Color getHighlightColor() {
        return highlightColor;
    }

    private volatile String period = "";

    /** The period the financials of the contract rows are shown for (e.g. "TTM"); empty for none. */
    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period == null ? "" : period;
        fireTableDataChanged();
    }

    /** Whether partition rows are highlighted: a highlight colour is set. */
    public boolean isHighlightEnabled() {
        return highlightColor != null;
    }

    /** The table the partitions show in; the same as getTableView. */
    public TableView getTableComponent() {
        return getTableView();
    }

    public static PortfolioPartitionPage$PartitionMode getPartitionMode(PartitionTableModel page) {
        return page.getPartitionMode();
    }

    /** How the page partitions the portfolio. */
    public PortfolioPartitionPage$PartitionMode getPartitionMode() {
        return partitionMode;
    }

    /** The same as getPartitionMode. */
    public PortfolioPartitionPage$PartitionMode getCurrentMode() {
        return partitionMode;
    }

    public void setPartitionMode(PortfolioPartitionPage$PartitionMode mode) {
        this.partitionMode = mode;
        updateView(true);
    }

    /** Rebuilds the page's rows from their sources. */
    public static void reload(PartitionTableModel page) {
        page.updateView(true);
    }

    /** Brings the partition rows up to date. */
    public static void refreshPartitions(PartitionTableModel page) {
        page.updateView(true);
    }

    /** Tells the table the rows changed. */
    public static void notifyUpdated(PartitionTableModel page) {
        page.fireTableDataChanged();
    }

    /** Redraws the rows as they are. */
    public void refreshView() {
        updateView(false);
    }

    /** Starts a batch of row changes; the table hears of them once the batch ends. */
    public synchronized void beginUpdate() {
        updateDepth++;
    }

    public void endUpdate() {
        boolean done;
        synchronized (this) {
            updateDepth = Math.max(0, updateDepth - 1);
            done = updateDepth == 0;
        }
        if (done) {
            updateView(false);
        }
    }

    /** The page's position among the pages, as the page ids count them. */
    public int getPageIndex() {
        return pageId;
    }

    /** The name the page is logged under. */
    public String getPageName() {
        return getDebugName();
    }

    public static int[] flags() {
        return FLAGS;
    }

    private volatile jcolumn.sort.MissingContractDetailsColumn<OrderRow> columnData;

    /** The sort the page's rows are in; null while none was set. */
    @Override
    public jcolumn.sort.MissingContractDetailsColumn<OrderRow> getColumnData() {
        return columnData;
    }

    @Override
    public void setColumnData(jcolumn.sort.MissingContractDetailsColumn<OrderRow> data) {
        this.columnData = data;
    }

    /** The sorter of the column at the index: the column itself when it sorts, else the no-op one. */
    @Override
    public jcolumn.sort.ComparatorFactory comparatorAt(int column) {
        Object c = columnAt(column, -1);
        return c instanceof jcolumn.sort.ComparatorFactory ? (jcolumn.sort.ComparatorFactory) c : jcolumn.sort.ComparatorFactory.NOOP_SORTER;
    }

    /** Whether the row at the index is a group row, starting a partition of the page. */
    @Override
    public boolean isGroupStart(int rowIndex) {
        if (rowIndex < 0 || rowIndex >= getRowCount()) {
            return false;
        }
        Object row = getRows().get(rowIndex);
        return row instanceof TableRow && TableRow.isGroupRow((TableRow) row);
    }

    /** Sorts the page by the requested column as its table sorts a header click. */
    public void orderColumns(jcolumn.sort.SortRequest request) {
        jcolumn.sort.SortSupport.sortColumn(request);
    }

    /** Orders trailer rows after the other rows (before them when trailerLast is false); two trailers are equal. */
    public static int compareRows(TableRow a, TableRow b, boolean trailerLast) {
        boolean ta = a instanceof TrailerRow;
        boolean tb = b instanceof TrailerRow;
        if (ta == tb) {
            return 0;
        }
        int order = ta ? 1 : -1;
        return trailerLast ? order : -order;
    }

    private final PartitionTreeSource treeSource = new PartitionTreeSource(this);
    private volatile Map<Model2, feature.partitions.Portfolio> loadedPartitions = java.util.Collections.emptyMap();
    private final Map<Integer, jclient.Contract2> loadedContracts = new ConcurrentHashMap<>();

    /** Where the page gets the model trees of its accounts and the sources of their models. */
    public static PartitionTreeSource getTreeSource(PartitionTableModel page) {
        return page.treeSource;
    }

    /**
     * Loads the partitions of the tree: every model (only the active ones unless includeAll) is
     * subscribed to its source, and the collected portfolios go to the page once each model sent
     * its first portfolio.
     */
    public static void applyTree(PartitionTableModel page, feature.partitions.ModelTree tree, PartitionTreeProcessor processor, boolean includeAll) {
        List<Model2> items = new ArrayList<>();
        for (Model2 m : tree.getModels(m -> m != null && !m.isScope())) {
            if (includeAll || m.isActive()) {
                items.add(m);
            }
        }
        if (items.isEmpty()) {
            setLoadedPartitions(page, java.util.Collections.emptyMap(), java.util.Collections.emptyMap());
            refreshPartitions(page);
            return;
        }
        feature.partitions.PartitionTarget target = new PartitionTreeTarget();
        AtomicInteger counter = new AtomicInteger();
        for (Model2 model : items) {
            PartitionPortfolioHandler handler = new SnapshotAndUpdateHandler(page, processor, target, counter, items);
            page.treeSource.subscribe(model, new feature.partitions.PartitionListener() {
                private boolean first = true;

                @Override
                public void onExpired() {
                }

                @Override
                public void onSnapshot(feature.partitions.Portfolio portfolio) {
                    first = false;
                    handler.onSnapshot(model, portfolio, contractsOf(portfolio.getPositions()));
                }

                @Override
                public void onUpdate(feature.partitions.Portfolio portfolio) {
                    if (first) {
                        onSnapshot(portfolio);
                        return;
                    }
                    List<feature.partitions.Position> positions = portfolio.getPositions();
                    feature.partitions.TotalTableModelFactory update = new feature.partitions.TotalTableModelFactory(model, positions, null);
                    for (feature.partitions.CashBalance balance : portfolio.getCashBalances()) {
                        update.addCashBalance(balance);
                    }
                    handler.onUpdate(model, update, contractsOf(positions));
                }

                @Override
                public boolean isDisposed() {
                    return processor.isProcessing();
                }
            });
        }
    }

    private static Map<Integer, jclient.Contract2> contractsOf(List<feature.partitions.Position> positions) {
        Map<Integer, jclient.Contract2> result = new java.util.HashMap<>();
        for (feature.partitions.Position p : positions) {
            if (p.getContract() != null) {
                result.put(p.getConid(), p.getContract());
            }
        }
        return result;
    }

    /** Keeps the portfolios a tree load collected, with their contracts by id. */
    public static void setLoadedPartitions(PartitionTableModel page, Map<Model2, feature.partitions.Portfolio> partitions,
            Map<Integer, jclient.Contract2> contracts) {
        page.loadedPartitions = java.util.Collections.unmodifiableMap(new java.util.LinkedHashMap<>(partitions));
        page.loadedContracts.putAll(contracts);
    }

    /** The portfolios of the last tree load, by partition. */
    public Map<Model2, feature.partitions.Portfolio> getLoadedPartitions() {
        return loadedPartitions;
    }

    /** The contract with the id, as a tree load delivered it; null when none did. */
    public jclient.Contract2 getLoadedContract(int conid) {
        return loadedContracts.get(conid);
    }

    private final Map<Model2, feature.partitions.Portfolio> boundPartitions = new ConcurrentHashMap<>();

    /** The page shows the portfolio: it is kept for its partition and each change of it redraws the page. */
    public static void bindPartition(PartitionTableModel page, feature.partitions.Portfolio portfolio) {
        feature.partitions.Portfolio old = page.boundPartitions.put(portfolio.getModel(), portfolio);
        if (old != portfolio) {
            portfolio.addUpdateListener(page::refreshView);
        }
    }

    /** The portfolio bound for the partition; null when none is. */
    public feature.partitions.Portfolio getBoundPartition(Model2 partition) {
        return partition == null ? null : boundPartitions.get(partition);
    }

    /** Where the page's partitions are loaded from. */
    public static PartitionTreeSource getSource(PartitionTableModel page) {
        return page.treeSource;
    }

    /** The key the page's feed is known by in the partition sources. */
    public static String getFeedKey(PartitionTableModel page) {
        return PROPERTY_KEY + ":" + page.getPageId();
    }

    public static Settings getSettings() {
        return SETTINGS;
    }

    /** A scope without an account or without children has nothing to show under it. */
    public static boolean isEmptyScope(Model2 scope) {
        return scope == null || scope.getAccount() == null || !scope.hasChildren();
    }

    /** The rows are a tree: partitions with their child rows. */
    @Override
    protected RowCollection createRowCollection() {
        return new TreeRowList();
    }

    @Override
    public TreeRowList getRows() {
        return (TreeRowList) super.getRows();
    }

    private final feature.activitymonitor.ui.ActivityMonitorOptions options = new feature.activitymonitor.ui.ActivityMonitorOptions();

    /** What the page shows beside the positions, e.g. the orders under each account. */
    @Override
    public feature.activitymonitor.ui.ActivityMonitorOptions getOptions() {
        return options;
    }

    private final feature.partitions.PartitionHost partitionHost = new feature.partitions.PartitionHost();

    /** The partitions the page shows with their buttons, and the rows listening for their totals. */
    public feature.partitions.PartitionRegistry getPartitionRegistry() {
        return partitionHost;
    }

    /** The same registry as the model rows see it: they register with it while shown. */
    public feature.partitions.PartitionHost getPartitionHost() {
        return partitionHost;
    }

    /**
     * Adds a row for the account's position at the insertion point, one level below its model row
     * and grouped as the page groups; notify tells the table at once.
     */
    public PositionRow addPositionRow(feature.activitymonitor.ui.ActivityMonitorView insertion, jalrotor.def.AccountSpec account,
            feature.partitions.Position position, jclient.Contract2 contract, boolean notify) {
        PositionRow row = new PositionRow(this, position, contract, 1, null, getRowGrouping(position, account, contract));
        int index = insertion.addRow(row);
        if (notify && index >= 0) {
            fireTableRowsInserted(index, index);
        }
        return row;
    }

    /**
     * Puts the row made for the account's position in at the insertion point, with the position's
     * contract when the row has none; expand opens it at once.
     */
    public void addPositionRow(feature.activitymonitor.ui.ActivityMonitorView insertion, jalrotor.def.AccountSpec account,
            portfolio.PortfolioPosition<?> position, jclient.Contract2 contract, boolean expand, OrderRow row) {
        if (row == null) {
            return;
        }
        if (jclient.Contract2.isEmpty(row.getContract()) && contract != null) {
            row.setContract(contract);
        }
        int index = insertion.addRow(row);
        if (expand) {
            getRows().setExpanded(row, true);
        }
        if (index >= 0) {
            fireTableRowsInserted(index, index);
        }
    }

    /** Adds a row for the cash balance under the model row, at the insertion point. */
    public ModelEntryRow addCashRow(feature.activitymonitor.ui.ActivityMonitorView insertion, Model2 model, AbstractPartitionRow parent,
            feature.partitions.CashBalance balance) {
        ModelEntryRow row = new ModelEntryRow(this, model, balance, parent == null ? 1 : parent.getState().getDepth() + 1);
        insertion.addRow(row);
        return row;
    }

    /** Shows the rows again after rows were added: the summaries are recomputed and the table redraws. */
    public void resort() {
        updateView(false);
    }

    /** The group a position row goes in: its contract's asset class while the page is grouped. */
    public jtable.row.RowGroup getRowGrouping(feature.partitions.Position position, jalrotor.def.AccountSpec account, jclient.Contract2 contract) {
        if (!isGrouped()) {
            return jtable.row.AssetRowGroup.EMPTY;
        }
        jclient.Contract2 c = contract != null ? contract : position != null ? position.getContract() : null;
        return c == null ? jtable.row.AssetRowGroup.EMPTY : jtable.row.AssetRowGroup.of(c.getSecType());
    }

    public TreeRowList getRowList() {
        return getRows();
    }

    @Override
    public Column getColumnFor(int column, int row, OrderRow rowValue) {
        Layout layout = getLayout();
        return layout != null && column >= 0 && column < layout.getColumnCount() ? layout.getColumn(column) : null;
    }

    /** Rows first and last shown in the table; -1 while nothing is shown. */
    private int firstVisibleRow = -1;
    private int lastVisibleRow = -1;

    /** Records the rows the table shows (end inclusive) and redraws them when asked. */
    @Override
    public void setRowRange(JTable table, int start, int end, boolean refresh) {
        firstVisibleRow = start;
        lastVisibleRow = end;
        if (refresh && start >= 0 && end >= start && end < getRowCount()) {
            fireTableRowsUpdated(start, end);
        }
    }

    public boolean isRowVisible(int row) {
        return row >= firstVisibleRow && row <= lastVisibleRow;
    }

    /** The table showing this model: the TableView among the model's listeners. */
    public TableView getTableView() {
        for (TableModelListener listener : getTableModelListeners()) {
            if (listener instanceof TableView) {
                return (TableView) listener;
            }
        }
        return null;
    }

    /** The component the page draws in. */
    public Component getComponent() {
        return getTableView();
    }

    public int getPageId() {
        return pageId;
    }

    protected String getDebugName() {
        return getClass().getSimpleName() + " " + pageId;
    }

    public PortfolioPartitionRenderer getPartitionRenderer() {
        return partitionRenderer;
    }

    /** Model summaries already received, by model id, so inline panels made later skip the request. */
    private final Map<String, Object> summaryCache = new ConcurrentHashMap<>();

    /** Model images already read, by model id; a marker image stands for a model without one. */
    private final Map<String, Object> imageCache = new ConcurrentHashMap<>();

    public Map<String, Object> getSummaryCache() {
        return summaryCache;
    }

    public Map<String, Object> getImageCache() {
        return imageCache;
    }

    /** The icon factory the partition rows are drawn with. */
    public IconFactory getIconFactory() {
        return partitionRenderer.iconFactory();
    }

    /** The same as getPartitionRenderer. */
    public PortfolioPartitionRenderer getRenderer() {
        return partitionRenderer;
    }

    /** The partition renderer also sets up the fonts of the partition rows. */
    public PortfolioPartitionRenderer getFontProvider() {
        return partitionRenderer;
    }

    public PortfolioPartitionRenderer.ViewType getViewType() {
        return viewType;
    }

    public void setViewType(PortfolioPartitionRenderer.ViewType viewType) {
        this.viewType = viewType;
        fireTableDataChanged();
    }

    public boolean isGrouped() {
        return grouped;
    }

    public void setGrouped(boolean grouped) {
        this.grouped = grouped;
        updateView(true);
    }

    public boolean isShowCash() {
        return showCash;
    }

    public void setShowCash(boolean showCash) {
        this.showCash = showCash;
        updateView(true);
    }

    /** Whether the page shows orders under the positions; only interleaving pages do. */
    public boolean isInterleaved() {
        return false;
    }

    /** Whether positions are matched against investment models; off unless a page supports it. */
    public boolean isModelMatching() {
        return false;
    }

    /** Registers a model group row so the page can refresh it with the models. */
    public void addModelRow(AbstractPartitionRow row) {
        if (!modelRows.contains(row)) {
            modelRows.add(row);
        }
    }

    public List<AbstractPartitionRow> getModelRows() {
        return modelRows;
    }

    /** How combo positions are counted in the page's rows. */
    public ComboPositionAggregation getAggregation() {
        return aggregation;
    }

    public void setAggregation(ComboPositionAggregation aggregation) {
        this.aggregation = aggregation != null ? aggregation : ComboPositionAggregation.NONE;
        updateView(true);
    }

    /** Registers an investment model row so the page refreshes it with its models. */
    public void bind(AbstractPartitionRow row) {
        if (!investmentRows.contains(row)) {
            investmentRows.add(row);
        }
    }

    public List<AbstractPartitionRow> getInvestmentRows() {
        return investmentRows;
    }

    /** Recomputes the totals rows after rows were added or removed. */
    public void updateTotals() {
        updateSummary();
        fireTableDataChanged();
    }

    /** Whether a row of the page shows the partition. */
    public boolean containsPartition(Model2 partition) {
        for (OrderRow row : getRows()) {
            if (row instanceof AbstractPartitionRow && partition != null
                && partition.equals(((AbstractPartitionRow) row).getPartition())) {
                return true;
            }
        }
        return false;
    }

    /** Number of nesting levels among the rows: 0 for an empty page, 1 for a flat one. */
    public int getLevelCount() {
        int levels = 0;
        for (OrderRow row : getRows()) {
            RowNode node = row.getNode();
            levels = Math.max(levels, node == null ? 1 : IconFactory.depthOf(node, 0) + 1);
        }
        return levels;
    }

    /** Rows inside every second top-level partition are shaded, so the partitions stand apart. */
    public boolean isShadedAt(int rowIndex) {
        TreeRowList rows = getRows();
        if (rowIndex < 0 || rowIndex >= rows.size()) {
            return false;
        }
        int topLevel = -1;
        for (int i = 0; i <= rowIndex; i++) {
            if (rows.parentOf(rows.get(i)) == null) {
                topLevel++;
            }
        }
        return topLevel % 2 == 1;
    }

    /** A click on a partition row's icon expands or collapses the row. */
    public void onIconClick(TableRow record) {
        if (!(record instanceof PartitionNode) || !(record instanceof OrderRow)) {
            return;
        }
        PartitionRowState state = ((PartitionNode) record).getState();
        OrderRow row = (OrderRow) record;
        if (state == null || !state.getEnabled()) {
            return;
        }
        if (getRows().isExpanded(row)) {
            state.setExpanded(false);
            state.collapse(this, row);
        } else {
            state.setExpanded(true);
            state.expand(this, row);
        }
        IconFactory.assignIconType((PartitionNode) record);
    }

    /** Rebuilds the rows from their sources and tells the table. */
    public void refreshRows() {
        refreshAllRows();
    }

    /** Redraws the page; a full update also rebuilds the rows. */
    void updateView(boolean full) {
        if (full) {
            refreshRows();
        }
        updateSummary();
        fireTableDataChanged();
    }

    /** Recomputes the summary rows from their children. */
    public void updateSummary() {
        for (OrderRow row : getRows()) {
            if (row instanceof PartitionSummaryRow || row instanceof PartitionTotalRow) {
                row.fireChanged();
            }
        }
    }

    public void repaintTable() {
        TableView view = getTableView();
        if (view != null) {
            view.repaint();
        }
    }
}
