package talrenex;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import feature.configure.data_holders.avgprice.AveragePriceDisplay;

import jclient.ClientContext;
import jclient.Contract2;

import jfix.TrailingKey;

import trader.common.data.DataCallback;
import trader.common.tag.Tags;

/**
 * The table model of the trades view: one line per portfolio row, with the child rows of an
 * expanded row listed right after it. Rows register their data rows here, so that a data row can
 * be traced to the rows that show it.
 */
public class ExecTableModel2 extends AbstractTableModel implements PortfolioModel {

    private static final Tags[] COLUMNS = { Tags.ACTION, Tags.QUANTITY, Tags.DESCRIPTION, Tags.PRICE, Tags.TIME };

    /** The trailing keys of orders by order id, as their rows registered them. */
    private static final Map<Integer, TrailingKey> KEYS_BY_ORDER = new ConcurrentHashMap<>();

    private final ExecRowList rows = new ExecRowList();
    private final Map<DataRow, List<PortfolioRow>> rowsByItem = new ConcurrentHashMap<>();
    private final Set<DataRow> contractRequests = Collections.synchronizedSet(new HashSet<>());
    private boolean expandAll;
    private boolean selectionLocked;
    private DecimalFormat priceFormat;
    private JTable view;
    private final ExecTableColumnCollection columns = new ExecTableColumnCollection();
    private boolean flagged;
    private jclient.Client client;
    private ExecReportTableModel$ExecKeyPairPanel keyPairPanel;

    public ExecTableModel2() {
    }

    /** The trades the source rows are read from; the session's by default. */
    private ModeFlags modeFlags;
    /** The filter the source rows must match; null for every row. */
    private BaseFilter sourceFilter;
    /** Where the rows come from; null for a model filled by its owner. */
    private ExecReportTableModel.ReportSourceEnum reportSource;
    /** How long changes of the source are gathered before the rows are loaded again, in ms. */
    private int granularityMs;
    /** Whether rows may be opened to list their children. */
    private boolean canHaveChildren = true;
    /** Whether the rows follow the source's changes once started. */
    private boolean live;
    /** The most top-level rows shown; 0 for no limit. */
    private int maxRows;
    /** The sort keys, first to third; ExecSortKey.NULL where unset. */
    private final ExecSortKey[] sortKeys = { ExecSortKey.NULL, ExecSortKey.NULL, ExecSortKey.NULL };
    private volatile boolean started;
    private javax.swing.Timer reloadTimer;
    private final feature.activitymonitor.ActivityListener sourceListener = this::scheduleReload;

    /**
     * A model of the source's report rows that the filter matches, with the columns of the column
     * settings; changes of the source are gathered over granularityMs before the rows follow them.
     */
    public ExecTableModel2(ModeFlags flags, ExecTableColumnMgr columnMgr, boolean canHaveChildren, BaseFilter filter,
            ExecReportTableModel.ReportSourceEnum source, int granularityMs) {
        this();
        this.modeFlags = flags;
        this.columnSettings = columnMgr;
        this.canHaveChildren = canHaveChildren;
        this.sourceFilter = filter;
        this.reportSource = source;
        this.granularityMs = Math.max(granularityMs, 0);
    }

    /** Where the rows come from; null for a model filled by its owner. */
    public ExecReportTableModel.ReportSourceEnum getReportSource() {
        return reportSource;
    }

    /** Begins loading the source's rows; while live, the rows then follow the source. */
    public void start() {
        if (started)
            return;
        started = true;
        if (live)
            source().addListener(sourceListener);
        reloadFromSource();
    }

    /** Whether the rows follow the source's changes once started. */
    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        if (this.live == live)
            return;
        this.live = live;
        if (!started)
            return;
        if (live) {
            source().addListener(sourceListener);
            reloadFromSource();
        } else {
            source().removeListener(sourceListener);
        }
    }

    /** The most top-level rows shown; 0 for no limit. */
    public int getMaxRows() {
        return maxRows;
    }

    public void setMaxRows(int max) {
        this.maxRows = Math.max(max, 0);
        if (started)
            reloadFromSource();
    }

    /** Sorts the rows by the keys, the first deciding first; a null key is unset. */
    public void setSortKeys(ExecSortKey first, ExecSortKey second, ExecSortKey third) {
        sortKeys[0] = first == null ? ExecSortKey.NULL : first;
        sortKeys[1] = second == null ? ExecSortKey.NULL : second;
        sortKeys[2] = third == null ? ExecSortKey.NULL : third;
        sortRows();
        fireChanged();
    }

    /** The sort key of the priority, 1 to 3; ExecSortKey.NULL outside them. */
    public ExecSortKey getSortKey(int priority) {
        return priority < 1 || priority > sortKeys.length ? ExecSortKey.NULL : sortKeys[priority - 1];
    }

    private ModeFlags source() {
        if (modeFlags == null)
            modeFlags = ModeFlags.getInstance();
        return modeFlags;
    }

    /** Whether the source row belongs in the table: the filter, if any, matches it. */
    private boolean accepts(DataRow row) {
        return row != null && (sourceFilter == null || sourceFilter.matches(row));
    }

    /** Loads the rows again after the source changed, once no change came for granularityMs. */
    private void scheduleReload() {
        SwingUtilities.invokeLater(() -> {
            if (granularityMs <= 0) {
                reloadFromSource();
                return;
            }
            if (reloadTimer == null) {
                reloadTimer = new javax.swing.Timer(granularityMs, e -> reloadFromSource());
                reloadTimer.setRepeats(false);
            }
            reloadTimer.restart();
        });
    }

    /**
     * Shows the source's rows the filter matches: rows no longer in the source, or no longer
     * matching, are dropped; new ones are added; then the rows are sorted and cut to maxRows.
     */
    private void reloadFromSource() {
        List<DataRow> wanted = new ArrayList<>();
        for (DataRow row : source().getTrades()) {
            if (accepts(row))
                wanted.add(row);
        }
        beginUpdate();
        try {
            Set<DataRow> keep = new HashSet<>(wanted);
            for (PortfolioRow row : new ArrayList<>(rows)) {
                if (row.getParent() == null && rows.contains(row) && !keep.contains(row.getItem())) {
                    removeChildren(row, false);
                    rows.remove(row);
                    row.destroy();
                }
            }
            for (DataRow item : wanted)
                update(item, true);
            sortRows();
            trimRows();
        } finally {
            endUpdate();
        }
    }

    /** Orders the top-level rows by the sort keys; each keeps its children right after it. */
    private void sortRows() {
        if (sortKeys[0] == ExecSortKey.NULL && sortKeys[1] == ExecSortKey.NULL && sortKeys[2] == ExecSortKey.NULL)
            return;
        List<List<PortfolioRow>> blocks = new ArrayList<>();
        for (PortfolioRow row : rows) {
            if (row.getParent() == null || blocks.isEmpty())
                blocks.add(new ArrayList<>());
            blocks.get(blocks.size() - 1).add(row);
        }
        blocks.sort((a, b) -> {
            for (ExecSortKey key : sortKeys) {
                if (key == ExecSortKey.NULL)
                    continue;
                int result = key.compareRows(a.get(0), b.get(0));
                if (result != 0)
                    return result;
            }
            return 0;
        });
        rows.clear();
        for (List<PortfolioRow> block : blocks)
            rows.addAll(block);
    }

    /** Drops the top-level rows past maxRows, with their children. */
    private void trimRows() {
        if (maxRows <= 0)
            return;
        int count = 0;
        for (PortfolioRow row : new ArrayList<>(rows)) {
            if (row.getParent() != null || !rows.contains(row))
                continue;
            if (++count > maxRows) {
                removeChildren(row, false);
                rows.remove(row);
                row.destroy();
            }
        }
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return COLUMNS.length;
    }

    @Override
    public String getColumnName(int column) {
        return COLUMNS[column].getText();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        PortfolioRow row = rowAt(rowIndex);
        if (row == null)
            return null;
        switch (columnIndex) {
            case 0:
                return row.getDisplayText();
            case 1:
                return row.getDisplayAmount();
            case 2:
                return row.getContractDescription();
            case 3:
                return row.formatPrice(AveragePriceDisplay.VALUE);
            default:
                return row.getLatestTimeLabel();
        }
    }

    /** The row at the index; null outside the table. */
    public PortfolioRow rowAt(int index) {
        return index < 0 || index >= rows.size() ? null : rows.get(index);
    }

    /** The tree node shown at the row: same as rowAt. */
    public PortfolioRow getNode(int index) {
        return rowAt(index);
    }

    /** The cell value at the model column; null outside the rows or the columns. */
    public Object getModelValue(int rowIndex, int modelColumn) {
        return modelColumn < 0 || modelColumn >= getColumnCount() ? null : getValueAt(rowIndex, modelColumn);
    }

    /** The columns of the model, found by their tag keys. */
    public Columns getColumns() {
        return new Columns(this);
    }

    /** Same as rowAt. */
    public PortfolioRow getRow(int index) {
        return rowAt(index);
    }

    /** Same as rowAt. */
    public PortfolioRow getRowAt(int index) {
        return rowAt(index);
    }

    /** The columns the table shows. */
    public ExecTableColumnCollection getColumnCollection() {
        return columns;
    }

    /** The rows in table order, children right after their parent. */
    public List<PortfolioRow> getRows() {
        return Collections.unmodifiableList(rows);
    }

    /** The live list of rows; rows added to it show once the table is told. */
    /** The position of the row in the table; -1 when the table does not list it. */
    public int indexOf(PortfolioRow row) {
        return rows.indexOf(row);
    }

    public ExecRowList getRowList() {
        return rows;
    }

    static ExecRowList rowList(ExecTableModel2 model) {
        return model.rows;
    }

    /** Adds a top-level row at the end. */
    public void addRow(PortfolioRow row) {
        if (row == null || rows.contains(row))
            return;
        rows.add(row);
        fireChanged();
    }

    /** Removes the row with its children and releases them. */
    public void removeRow(PortfolioRow row) {
        if (row == null || !rows.contains(row))
            return;
        removeChildren(row, false);
        rows.remove(row);
        row.destroy();
        fireChanged();
    }

    /** Notes that the row shows the data row. */
    void register(DataRow item, PortfolioRow row) {
        if (item == null || row == null)
            return;
        rowsByItem.computeIfAbsent(item, k -> new CopyOnWriteArrayList<>()).add(row);
        TrailingKey key = item.getTrailingKey();
        if (key != null && key.getCode() != 0)
            KEYS_BY_ORDER.put(item.getOrderId(), key);
    }

    /** Forgets that the row shows the data row. */
    void unregister(DataRow item, PortfolioRow row) {
        if (item == null)
            return;
        List<PortfolioRow> list = rowsByItem.get(item);
        if (list == null)
            return;
        list.remove(row);
        if (list.isEmpty())
            rowsByItem.remove(item);
    }

    /** The rows that show the data row. */
    public List<PortfolioRow> findRows(DataRow item) {
        List<PortfolioRow> list = item == null ? null : rowsByItem.get(item);
        return list == null ? Collections.emptyList() : new ArrayList<>(list);
    }

    /**
     * Shows the data row: the rows already showing it, or the same cash activity, are redrawn;
     * otherwise it gets a top-level row of its own. A snapshot repeats what is shown, so shown
     * rows are left as they are.
     */
    public void update(DataRow item, boolean snapshot) {
        if (item == null)
            return;
        List<PortfolioRow> shown = new ArrayList<>(findRows(item));
        CashActivityRecord cash = item.getCashActivity();
        if (shown.isEmpty() && cash != null) {
            for (PortfolioRow row : rows) {
                DataRow other = row.getItem();
                if (other != null && other.getCashActivity() != null && cash.key().equals(other.getCashActivity().key()))
                    shown.add(row);
            }
        }
        if (shown.isEmpty()) {
            addRow(new PortfolioRow(this, item, null, false));
        } else if (!snapshot) {
            for (PortfolioRow row : shown)
                rowChanged(row);
        }
    }

    /** Lists a child row for each item of the row right after the row and its present children. */
    void addChildren(PortfolioRow row, boolean fire) {
        int index = rows.indexOf(row);
        if (index < 0)
            return;
        int at = index + 1;
        while (at < rows.size() && rows.get(at).isDescendantOf(row))
            at++;
        List<PortfolioRow> children = new ArrayList<>();
        for (DataRow item : new ArrayList<>(row.getItems()))
            children.add(new PortfolioRow(this, item, row, true));
        rows.addAll(at, children);
        if (fire)
            fireChanged();
    }

    /** Takes the row's descendants out of the table and releases them. */
    void removeChildren(PortfolioRow row, boolean fire) {
        List<PortfolioRow> removed = new ArrayList<>();
        for (PortfolioRow r : rows) {
            if (r.isDescendantOf(row))
                removed.add(r);
        }
        rows.removeAll(removed);
        for (PortfolioRow r : removed)
            r.destroy();
        if (fire && !removed.isEmpty())
            fireChanged();
    }

    /** Opens or closes the row: its children are listed while it is expanded. */
    public void setExpanded(PortfolioRow row, boolean expanded) {
        if (row.isExpanded() == expanded)
            return;
        row.setExpanded(expanded);
        if (expanded)
            addChildren(row, true);
        else
            removeChildren(row, true);
    }

    /** Asks the server for the contract of the row's data row; the row is redrawn when it arrives. */
    void requestContract(PortfolioRow row) {
        DataRow item = PortfolioRow.getItemOf(row);
        if (item == null || item.getConId() == 0 || !contractRequests.add(item))
            return;
        ClientContext.getInstance().getSecDefService().requestSecDef(item.getConId(), item.getExchange(), new DataCallback() {
            @Override
            public void onData(Contract2 contract) {
                item.setContract(contract);
                SwingUtilities.invokeLater(() -> rowChanged(row));
            }

            @Override
            public void onError(String message) {
                contractRequests.remove(item);
            }
        });
    }

    /** Redraws the row. */
    @Override
    public void rowChanged(PortfolioRow row) {
        paintState.markDirty();
        int index = rows.indexOf(row);
        if (index >= 0)
            fireTableRowsUpdated(index, index);
    }

    /** Tells the table and the subclasses that the rows changed; held back while a batch of reports loads. */
    public void fireChanged() {
        if (!updating)
            onDataChanged();
    }

    private volatile boolean updating;

    /** A batch of reports begins: the table is told once, when it ends. */
    public void beginUpdate() {
        updating = true;
    }

    public void endUpdate() {
        updating = false;
        fireChanged();
    }

    /** Shows a report row of the batch. */
    public void handleRow(DataRow row, boolean snapshot) {
        update(row, snapshot);
    }

    /** A message of the report load: a row, or rows, to show; other messages are logged. */
    public void handleMessage(Object message) {
        if (message instanceof DataRow)
            update((DataRow) message, false);
        else if (message instanceof Iterable)
            for (Object item : (Iterable<?>) message)
                handleMessage(item);
        else if (message != null)
            ModeFlags.log().info("Execution report message: {}", message);
    }

    /** Called after every change of the rows; redraws the whole table. */
    public void onDataChanged() {
        paintState.markDirty();
        fireTableDataChanged();
    }

    public boolean isExpandAll() {
        return expandAll;
    }

    public void setExpandAll(boolean expandAll) {
        this.expandAll = expandAll;
        fireChanged();
    }

    /** The format prices are shown with; null to format with the contracts' market rules. */
    public DecimalFormat getPriceFormat() {
        return priceFormat;
    }

    public void setPriceFormat(DecimalFormat priceFormat) {
        this.priceFormat = priceFormat;
        fireChanged();
    }

    public void setView(JTable view) {
        this.view = view;
    }

    public void setSelectionLocked(boolean selectionLocked) {
        this.selectionLocked = selectionLocked;
    }

    private volatile ExecTableOwner owner;

    /** The window or panel that shows the model; null before one is set. */
    public ExecTableOwner getOwner() {
        return owner;
    }

    public void setOwner(ExecTableOwner owner) {
        this.owner = owner;
    }

    /** The model the rows are read from: this model. */
    ExecTableModel2 rowModel() {
        return this;
    }

    /** Whether rows may be opened to list their children. */
    boolean canHaveChildren() {
        return canHaveChildren;
    }

    /** The client session of the table; null before one is set. */
    jclient.Client client() {
        return client;
    }

    public void setClient(jclient.Client client) {
        this.client = client;
    }

    /** The columns of the table. */
    ExecTableColumnCollection columns() {
        return columns;
    }

    /** Whether the rows are flagged, e.g. as rows of a test account. */
    boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
        fireChanged();
    }

    /** The key pair panel shared by the rows; null before the first use. */
    static ExecReportTableModel$ExecKeyPairPanel keyPairPanel(ExecTableModel2 model) {
        return model.keyPairPanel;
    }

    static void setKeyPairPanel(ExecTableModel2 model, ExecReportTableModel$ExecKeyPairPanel panel) {
        model.keyPairPanel = panel;
    }

    /** The table that shows the model; null before one is set. */
    static JTable getView(ExecTableModel2 model) {
        return model.view;
    }

    /** Whether the selection of the view may not change, e.g. while rows are rebuilt. */
    static boolean isSelectionLocked(ExecTableModel2 model) {
        return model.selectionLocked;
    }

    /** Recomputes every row and redraws the table. */
    static void refreshRows(ExecTableModel2 model) {
        for (PortfolioRow row : model.rows)
            row.refreshRow(false);
        model.fireChanged();
    }

    /** Recomputes every row and redraws the table, as refreshRows. */
    public void refresh() {
        refreshRows(this);
    }

    /** The trailing key of the row's parent order; null when none was registered. */
    static TrailingKey getParentKey(DataRow row) {
        return row == null || row.getParentOrderId() == 0 ? null : KEYS_BY_ORDER.get(row.getParentOrderId());
    }

    /**
     * The key a row with an unresolved key (code 0) stands under: the one registered for its
     * order, else its parent order's; null when neither is known.
     */
    static TrailingKey resolveTrailingKey(DataRow row) {
        if (row == null)
            return null;
        TrailingKey key = KEYS_BY_ORDER.get(row.getOrderId());
        if (key == null)
            key = getParentKey(row);
        return key;
    }

    private ExecTableColumnMgr columnSettings;
    private boolean grouped;
    private jclient.page.PageLookup pageLookup;
    private final PaintState paintState = new PaintState();
    private final List<CellClickHandler> cellClickHandlers = new CopyOnWriteArrayList<>();
    private CellDecorator cellDecorator = new MarkedRowDecorator();

    /** The column settings of the table: its columns, their order and widths, and who follows them. */
    public synchronized ExecTableColumnMgr getColumnSettings() {
        if (columnSettings == null) {
            columnSettings = new ExecTableColumnMgr(columns);
            columnSettings.initWithDefaults(ExecTableColumnCollection.WinType.UNKNOWN);
            if (columns.getShownColumnCount() == 0) {
                // The table's own columns, shown by index, while no defaults name others.
                ExecColumn[] own = new ExecColumn[COLUMNS.length];
                for (int i = 0; i < own.length; i++)
                    own[i] = new ExecColumn(i, null, 80, true, javax.swing.SwingConstants.LEADING, 0);
                columns.populate(ExecTableColumnCollection.WinType.UNKNOWN, own, false);
            }
        }
        return columnSettings;
    }

    /** Whether the rows are grouped, e.g. the trades of an allocation under their order. */
    public boolean isGrouped() {
        return grouped;
    }

    public void setGrouped(boolean grouped) {
        this.grouped = grouped;
        fireChanged();
    }

    /** Whether rows changed since the table was last painted. */
    public PaintState getPaintState() {
        return paintState;
    }

    /** Keeps the width the user gave the column; an index outside the columns is ignored. */
    public void setColumnWidth(int colIndex, int width) {
        ColumnInfo info = colIndex < 0 || colIndex >= columns.size() ? null : columns.getColumnInfo(colIndex);
        if (info != null)
            info.setWidth(width);
    }

    /** Decorates the rendered cells, after the table's own preparation. */
    /** Same as getCellDecorator. */
    public CellDecorator getDecorator() {
        return getCellDecorator();
    }

    public CellDecorator getCellDecorator() {
        return cellDecorator;
    }

    public void setCellDecorator(CellDecorator decorator) {
        this.cellDecorator = decorator == null ? new MarkedRowDecorator() : decorator;
    }

    /** The table that shows the model. */
    public void setTable(JTable table) {
        setView(table);
    }

    public void addCellClickHandler(CellClickHandler handler) {
        if (handler != null)
            cellClickHandlers.add(handler);
    }

    public void removeCellClickHandler(CellClickHandler handler) {
        cellClickHandlers.remove(handler);
    }

    /** Offers the click on a cell to the registered handlers; true when one of them took it. */
    public boolean handleCellClick(int column, int rowIndex, java.awt.event.MouseEvent event) {
        PortfolioRow row = rowAt(rowIndex);
        if (row == null)
            return false;
        for (CellClickHandler handler : cellClickHandlers) {
            if (handler.onCellClick(row, column, event))
                return true;
        }
        return false;
    }

    /** Opens a row that has items to list; false when it is open already or has none. */
    public boolean expand(PortfolioRow row, boolean fire) {
        if (row == null || !canHaveChildren || row.isExpanded() || row.getItems().isEmpty() || !rows.contains(row))
            return false;
        row.setExpanded(true);
        addChildren(row, fire);
        return true;
    }

    /** Closes the open row at the index; false when there is none. */
    public boolean collapse(int rowIndex) {
        PortfolioRow row = rowAt(rowIndex);
        if (row == null || !row.isExpanded())
            return false;
        setExpanded(row, false);
        return true;
    }

    /** Runs the task on the event thread once the updates queued before it are done. */
    public void afterUpdate(Runnable task) {
        SwingUtilities.invokeLater(task);
    }

    /** The tooltip of a cell: its full text; null for an empty cell. */
    public String getToolTipText(int rowIndex, int column, java.awt.event.MouseEvent event) {
        if (rowIndex < 0 || rowIndex >= getRowCount() || column < 0 || column >= getColumnCount())
            return null;
        Object value = getValueAt(rowIndex, column);
        String text = value == null ? null : value.toString();
        return text == null || text.isEmpty() ? null : text;
    }

    /** The page whose tooltips the table shows; null for plain tooltips. */
    public jclient.page.PageLookup getPageLookup() {
        return pageLookup;
    }

    public void setPageLookup(jclient.page.PageLookup pageLookup) {
        this.pageLookup = pageLookup;
    }

    /** The alert of the record was seen: it stops being active and its rows are redrawn. */
    public void acknowledgeAlert(ExecRecord record) {
        if (!(record instanceof DataRow))
            return;
        DataRow item = (DataRow) record;
        item.setAlertActive(false);
        for (PortfolioRow row : findRows(item))
            rowChanged(row);
    }

    /** The session the model's rows belong to. */
    public ClientContext getClientContext() {
        return ClientContext.getInstance();
    }

    /** Same as rowAt. */
    public PortfolioRow getEntry(int index) {
        return rowAt(index);
    }

    /** Releases the rows and the column settings. */
    public void destroy() {
        if (started && live)
            source().removeListener(sourceListener);
        if (reloadTimer != null)
            reloadTimer.stop();
        List<PortfolioRow> all = new ArrayList<>(rows);
        rows.clear();
        rowsByItem.clear();
        for (PortfolioRow row : all)
            row.destroy();
        if (columnSettings != null)
            columnSettings.destroy();
        cellClickHandlers.clear();
        fireTableDataChanged();
    }

    /** Handles a click on a cell of a row; true when it did something with it. */
    public interface CellClickHandler {
        boolean onCellClick(PortfolioRow row, int column, java.awt.event.MouseEvent event);
    }

    /** The model's columns by tag key: where each sits in the model and in the view showing it. */
    public static final class Columns {
        private final ExecTableModel2 model;

        Columns(ExecTableModel2 model) {
            this.model = model;
        }

        /** The model index of the column with the tag key; -1 when the model has no such column. */
        public int getModelIndex(String key) {
            for (int i = 0; i < COLUMNS.length; i++) {
                if (COLUMNS[i].getKey().equals(key)) {
                    return i;
                }
            }
            return -1;
        }

        /** The tag keys of the model's columns, in model order. */
        public List<String> getKeys() {
            List<String> keys = new ArrayList<>();
            for (Tags column : COLUMNS)
                keys.add(column.getKey());
            return keys;
        }

        /** The header text of the column with the tag key; the key itself when the model has no such column. */
        public String getName(String key) {
            int modelIndex = getModelIndex(key);
            return modelIndex < 0 ? key : model.getColumnName(modelIndex);
        }

        /**
         * Shows or hides the column with the tag key in the view: a hidden column is taken out of
         * the view's columns, a shown one is added at the end; nothing without a view.
         */
        public void setShown(String key, boolean shown) {
            int modelIndex = getModelIndex(key);
            JTable view = model.view;
            if (modelIndex < 0 || view == null)
                return;
            int viewIndex = getViewIndex(key);
            javax.swing.table.TableColumnModel columnModel = view.getColumnModel();
            if (shown && viewIndex < 0) {
                javax.swing.table.TableColumn column = new javax.swing.table.TableColumn(modelIndex);
                column.setHeaderValue(model.getColumnName(modelIndex));
                columnModel.addColumn(column);
            } else if (!shown && viewIndex >= 0) {
                columnModel.removeColumn(columnModel.getColumn(viewIndex));
            }
        }

        /** Where the view shows the column with the tag key; -1 when it is not shown or there is no view. */
        public int getViewIndex(String key) {
            int modelIndex = getModelIndex(key);
            JTable view = model.view;
            return modelIndex < 0 || view == null ? -1 : view.convertColumnIndexToView(modelIndex);
        }
    }

    /** Changes a rendered cell, e.g. its colors, after the table prepared it. */
    public interface CellDecorator {
        java.awt.Component decorate(JTable table, java.awt.Component component, int row, int column, boolean selected);
    }

    /** Shows the rows the user marked with the table's selection color at half strength. */
    private final class MarkedRowDecorator implements CellDecorator {
        @Override
        public java.awt.Component decorate(JTable table, java.awt.Component component, int row, int column, boolean selected) {
            PortfolioRow r = rowAt(row);
            if (!selected && r != null && r.isMarked()) {
                java.awt.Color sel = table.getSelectionBackground();
                java.awt.Color bg = table.getBackground();
                component.setBackground(new java.awt.Color((sel.getRed() + bg.getRed()) / 2, (sel.getGreen() + bg.getGreen()) / 2, (sel.getBlue() + bg.getBlue()) / 2));
            }
            return component;
        }
    }

    /** Whether rows changed since the table was last painted. */
    public static final class PaintState {
        private volatile boolean dirty;

        void markDirty() {
            dirty = true;
        }

        public boolean isDirty() {
            return dirty;
        }

        /** The table was painted: the changes are shown. */
        public void refresh() {
            dirty = false;
        }
    }
}
