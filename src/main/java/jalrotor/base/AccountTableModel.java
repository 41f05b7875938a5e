package jalrotor.base;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;

import javax.swing.table.AbstractTableModel;

import jalrotor.AccountEntry;
import jalrotor.AccountUpdate;
import jalrotor.decorator.Decorator;
import jalrotor.def.AccountSpec;

/**
 * The rows of an account table, one account entry each, for the account the page shows. Updates
 * from the account data reach the listeners by key; decorators rewrite the entries shown.
 * <p>
 * A model given value columns is a grid of the account's values instead: one row per value
 * column, a first column of the row labels, then the values without a segment and one column per
 * segment (see KeyIndex).
 */
public abstract class AccountTableModel extends AbstractTableModel {

    private final List<AccountEntry> entries = new ArrayList<>();
    private final List<AccountEntry> shown = new ArrayList<>();
    private final List<BiConsumer<String, AccountUpdate>> updateListeners = new CopyOnWriteArrayList<>();
    private List<Decorator> decorators = Collections.emptyList();
    private BiFunction<List<Decorator>, AccountEntry, AccountEntry> mapper;
    private AccountSpec accountSpec = AccountSpec.EMPTY;
    private final List<AccountKey> rowKeys = new ArrayList<>();
    private final java.util.Map<Integer, String> columnTooltips = new java.util.concurrent.ConcurrentHashMap<>();

    private final jclient.ClientContext client;
    private final jalrotor.AccountColumn[] valueColumns;
    private final boolean buffered;
    private final java.util.concurrent.atomic.AtomicBoolean redrawPending = new java.util.concurrent.atomic.AtomicBoolean();
    /** The shown values of the grid by row label, then by column. */
    private final java.util.Map<String, java.util.Map<Integer, Object>> cells = new java.util.concurrent.ConcurrentHashMap<>();
    /** The last update of each key of the account. */
    private final java.util.Map<String, AccountUpdate> summary = new java.util.concurrent.ConcurrentHashMap<>();
    /** The value columns of the grid: total, then one per segment, and their headers. */
    private final SegmentColumnModel segmentColumns = new SegmentColumnModel(this);
    /** The labels and value columns of the keys. */
    protected final KeyIndex owner;
    /** The same index as owner. */
    protected final KeyIndex tagIndex;
    /**
     * The row labels of the grid in row order: the value columns' labels, then the rows inserted
     * for keys no value column names (see insertRow).
     */
    protected final List<String> rows = new CopyOnWriteArrayList<>();
    /** The count of rows that come from the value columns; rows past them were inserted. */
    protected int fixedRowCount;

    /** A model of account entries, one per row. */
    public AccountTableModel() {
        this(null, new jalrotor.AccountColumn[0], false);
    }

    /**
     * A grid of the account's values named by the columns, one row each.
     *
     * @param buffered true to redraw the updated cells together, once per event cycle, rather than
     *                 one by one
     */
    public AccountTableModel(jclient.ClientContext client, jalrotor.AccountColumn[] valueColumns, boolean buffered) {
        this.client = client;
        this.valueColumns = valueColumns == null ? new jalrotor.AccountColumn[0] : valueColumns.clone();
        this.buffered = buffered;
        this.owner = new KeyIndex(this.valueColumns, segmentColumns);
        this.tagIndex = owner;
        this.rows.addAll(owner.getLabels());
        this.fixedRowCount = rows.size();
    }

    /** The session the values come from; null for a model of entries. */
    public jclient.ClientContext getClient() {
        return client;
    }

    /** True for a grid of values, false for a model of entries. */
    public boolean isValueGrid() {
        return valueColumns.length > 0;
    }

    /** The keys whose updates the page asks for besides those of its rows; none by default. */
    protected java.util.Set<String> getWatchedKeys() {
        return Collections.emptySet();
    }

    /** The account shown, as account info. */
    public jalrotor.AccountInfo getAccountInfo() {
        return new jalrotor.AccountInfo(accountSpec.getAccountId(), null);
    }

    /** The value columns of the grid and their headers. */
    public SegmentColumnSource getSegmentColumns() {
        return segmentColumns;
    }

    /** Drops every value shown and restores the default column headers. */
    public void reset() {
        cells.clear();
        summary.clear();
        segmentColumns.resetHeaders();
        fireTableDataChanged();
    }

    /**
     * Keeps the update as the key's latest and hands it to the update listeners; a segment title
     * becomes the header of its value column.
     */
    protected void refreshSummary(AccountUpdate update) {
        if (update == null || update.getKey() == null) {
            return;
        }
        summary.put(update.getKey(), update);
        if (isValueGrid() && "SegmentTitle".equals(owner.getLabel(update.getKey()))) {
            segmentColumns.updateHeader(owner.getIndex(update.getKey()), update);
        }
        for (BiConsumer<String, AccountUpdate> l : updateListeners) {
            l.accept(update.getKey(), update);
        }
    }

    /** The latest update of the key; null when none came. */
    public AccountUpdate getSummary(String key) {
        return key == null ? null : summary.get(key);
    }

    /** The text an update shows in its cell: amounts with two decimals, other values as they are. */
    protected Object getDisplayValue(AccountUpdate update) {
        String value = update.getValue();
        if (value == null) {
            return null;
        }
        try {
            return jalrotor.AccountNames.formatAmount(Double.parseDouble(value.trim()));
        } catch (NumberFormatException e) {
            return value;
        }
    }

    /**
     * Shows the update in the label's row and the value column; nothing for a label the grid has no
     * row for, or for a value column past the known ones.
     */
    protected void updateCell(String label, int column, AccountUpdate update) {
        int row = rows.indexOf(label);
        if (row < 0 || column < 1 || column >= segmentColumns.getHeaderCount() || update == null) {
            return;
        }
        Object value = getDisplayValue(update);
        java.util.Map<Integer, Object> rowCells = cells.computeIfAbsent(label, k -> new java.util.concurrent.ConcurrentHashMap<>());
        if (value == null) {
            rowCells.remove(column);
        } else {
            rowCells.put(column, value);
        }
        if (buffered) {
            if (redrawPending.compareAndSet(false, true)) {
                javax.swing.SwingUtilities.invokeLater(() -> {
                    redrawPending.set(false);
                    fireTableRowsUpdated(0, Math.max(getRowCount() - 1, 0));
                });
            }
        } else {
            // The value column may show under another view column (see toHeaderIndex), so the row is redrawn.
            fireTableRowsUpdated(row, row);
        }
    }

    /** The row label (the value's key) of the grid row; null outside the grid. */
    public String getKey(int row) {
        return row >= 0 && row < rows.size() ? rows.get(row) : null;
    }

    /** The row labels of the grid, in row order. */
    public List<String> getKeys() {
        return new ArrayList<>(rows);
    }

    /** True when the grid's last row, its totals, holds a value. */
    public boolean hasTotalsRow() {
        if (!isValueGrid()) {
            return false;
        }
        java.util.Map<Integer, Object> last = cells.get(valueColumns[valueColumns.length - 1].getName());
        return last != null && !last.isEmpty();
    }

    @Override
    public int getColumnCount() {
        return isValueGrid() ? segmentColumns.getColumnCount() : 1;
    }

    /** Grid columns are named by the segment columns: parameter, total, then the segments. */
    @Override
    public String getColumnName(int column) {
        return isValueGrid() ? segmentColumns.getColumnName(column) : super.getColumnName(column);
    }

    @Override
    public Object getValueAt(int row, int column) {
        if (!isValueGrid()) {
            return column == 0 && row >= 0 && row < shown.size() ? shown.get(row).getDisplayName() : null;
        }
        String label = getKey(row);
        if (label == null) {
            return null;
        }
        if (column == 0) {
            return ji18n.Language.get(label);
        }
        // A cell without a value of its own shows the text formatCell gives for it, if any.
        Object value = getCellValue(row, column);
        return value != null ? value : formatCell(row, column);
    }

    /** The value the grid holds in the cell, as it was shown last; null when it holds none. */
    protected Object getCellValue(int row, int column) {
        String label = getKey(row);
        if (label == null || column < 1) {
            return null;
        }
        java.util.Map<Integer, Object> rowCells = cells.get(label);
        return rowCells == null ? null : rowCells.get(segmentColumns.toHeaderIndex(column));
    }

    /** The text of the grid's value cell; null when it holds no value. */
    protected String formatCell(int rowIndex, int columnIndex) {
        Object value = getCellValue(rowIndex, columnIndex);
        return value == null ? null : value.toString();
    }

    /** The fields the account data must send for the grid: the labels of its value columns. */
    protected java.util.Set<String> getRequiredFields() {
        return new java.util.LinkedHashSet<>(owner.getLabels());
    }

    /**
     * Takes an update of the account data: it is shown in the row of its key's label, in the value
     * column of the key's segment. Updates without a key are dropped.
     */
    public void handleUpdate(AccountUpdate update) {
        if (update == null || update.getKey() == null) {
            return;
        }
        String key = update.getKey();
        applyUpdate(tagIndex.normalize(key), tagIndex.indexOf(key), update);
    }

    /**
     * Keeps the update as its key's latest and shows it in the tag's row; false when the grid has
     * no row for the tag.
     */
    protected boolean applyUpdate(String tag, int rowIndex, AccountUpdate update) {
        refreshSummary(update);
        return updateRow(tag, rowIndex, update);
    }

    /**
     * Shows the update in the tag's existing row, in the value column of the key's segment; false
     * when the grid has no row for the tag.
     */
    protected boolean updateRow(String tag, int rowIndex, AccountUpdate update) {
        if (tag == null || update == null || !rows.contains(tag)) {
            return false;
        }
        updateCell(tag, valueColumnOf(update), update);
        return true;
    }

    /**
     * Adds a row for the tag at the row index (at the end for an index outside the grid) and
     * shows the data, the update's value, in it; nothing when the tag has a row already.
     */
    protected void insertRow(String tag, String data, int rowIndex, AccountUpdate update) {
        if (tag == null || rows.contains(tag)) {
            return;
        }
        int at = rowIndex < fixedRowCount || rowIndex > rows.size() ? rows.size() : rowIndex;
        rows.add(at, tag);
        if (data != null && update != null) {
            cells.computeIfAbsent(tag, k -> new java.util.concurrent.ConcurrentHashMap<>())
                    .put(valueColumnOf(update), getDisplayValue(update));
        }
    }

    /** Tells the table's listeners that the tag's row was added. */
    protected void notifyRowAdded(String tag, AccountUpdate update) {
        int row = rows.indexOf(tag);
        if (row >= 0) {
            fireTableRowsInserted(row, row);
        }
    }

    /**
     * Builds the rows again for the expandable model shown over the grid: the inserted rows are
     * dropped, the latest update of every key is shown anew and the expandable model redraws.
     */
    public void reload(jtable.expandable.ExpandableModel em) {
        while (rows.size() > fixedRowCount) {
            String tag = rows.remove(rows.size() - 1);
            cells.remove(tag);
        }
        for (AccountUpdate update : new ArrayList<>(summary.values())) {
            handleUpdate(update);
        }
        fireTableDataChanged();
        if (em != null) {
            em.fireTableDataChanged();
        }
    }

    /** The session the values come from, as getClient. */
    protected jclient.ClientContext getClientContext() {
        return client;
    }

    /** The columns shown for the account: its entries (see getEntries). */
    protected List<AccountEntry> getColumns(AccountSpec spec) {
        return getEntries(spec);
    }

    /** The keys the account data must send for the model: the fields of its rows. */
    protected java.util.Set<String> getRequiredTags() {
        return getRequiredFields();
    }

    /** The key of the row, as getKey. */
    public String getRowKey(int row) {
        return getKey(row);
    }

    /** The status of the row: that of its key's latest update, 0 while none came. */
    public int getRowStatus(int row) {
        AccountUpdate update = getSummary(getKey(row));
        return update == null ? 0 : update.getStatus();
    }

    /** The status of a row from the status flags of its cells: every flag set in one of them. */
    protected int rowStatusOf(int[] cellFlags) {
        int status = 0;
        if (cellFlags != null) {
            for (int flag : cellFlags) {
                status |= flag;
            }
        }
        return status;
    }

    /** The value column the view column shows. */
    protected int toDataColumn(int column) {
        return segmentColumns.toHeaderIndex(column);
    }

    /** The count of value columns, the row label column included. */
    protected int getDataColumnCount() {
        return segmentColumns.getHeaderCount();
    }

    /**
     * Shows the update in the tag's row, in the value column; false when the grid has no row for
     * the tag, so the caller may add one.
     */
    protected boolean handleSpecialUpdate(String tag, int column, AccountUpdate update) {
        if (tag == null || update == null || !rows.contains(tag)) {
            return false;
        }
        updateCell(tag, column < 1 ? 1 : column, update);
        return true;
    }

    /** Adds a row for each column the grid has no row for yet, after the present rows. */
    protected void addColumns(AccountSpec spec, jalrotor.AccountColumn[] columns) {
        if (columns == null) {
            return;
        }
        for (jalrotor.AccountColumn column : columns) {
            if (!rows.contains(column.getName())) {
                insertRow(column.getName(), null, rows.size(), null);
                notifyRowAdded(column.getName(), null);
            }
        }
    }

    /** Shows the account again: its entries are redrawn and the latest values shown anew. */
    public void refreshColumns(AccountSpec spec) {
        accountSpec = spec == null ? AccountSpec.EMPTY : spec;
        refresh();
        for (AccountUpdate update : new ArrayList<>(summary.values())) {
            applyUpdate(tagIndex.normalize(update.getKey()), tagIndex.indexOf(update.getKey()), update);
        }
    }

    /** The text the update shows in its cell, as getDisplayValue. */
    protected Object getCellValue(AccountUpdate update) {
        return getDisplayValue(update);
    }

    /** Takes an update of the account data: kept as its key's latest and shown in its row. */
    protected void onEvent(AccountUpdate update) {
        if (update == null || update.getKey() == null) {
            return;
        }
        applyUpdate(tagIndex.normalize(update.getKey()), tagIndex.indexOf(update.getKey()), update);
    }

    /** Whether the grid's funds-on-hold (DepositOnCreditHold) row holds a value. */
    public boolean hasFundsOnHoldRow() {
        java.util.Map<Integer, Object> row = cells.get("DepositOnCreditHold");
        return rows.contains("DepositOnCreditHold") && row != null && !row.isEmpty();
    }

    /** The value column of the update's key: its segment's, column 1 for values of no segment. */
    private int valueColumnOf(AccountUpdate update) {
        int column = owner.getIndex(update.getKey());
        return column < 1 ? 1 : column;
    }

    public AccountSpec getAccountSpec() {
        return accountSpec;
    }

    /** Shows the account; the rows are redrawn for it. */
    public void setAccountSpec(AccountSpec spec) {
        accountSpec = spec == null ? AccountSpec.EMPTY : spec;
        refresh();
    }

    /** Replaces the entries, one per row. */
    public void setRows(List<AccountEntry> rows) {
        entries.clear();
        if (rows != null) {
            entries.addAll(rows);
        }
        refresh();
    }

    /** The columns after the first, row name, column: those that hold the account's values. */
    public int getValueColumnCount() {
        return Math.max(getColumnCount() - 1, 0);
    }

    /** The model column of the row index numbers; -1 when the model shows none. */
    public int getIndexColumn() {
        return -1;
    }

    /** The header tooltip of the column; null when it was given none. */
    public String getColumnTooltip(int column) {
        return columnTooltips.get(column);
    }

    /** Sets the header tooltip of the column; null removes it. */
    public void setColumnTooltip(int column, String tooltip) {
        if (tooltip == null) {
            columnTooltips.remove(column);
        } else {
            columnTooltips.put(column, tooltip);
        }
    }

    /**
     * The entries under the spec: every entry for a group spec, else the entries of its account.
     */
    public List<AccountEntry> getEntries(AccountSpec spec) {
        List<AccountEntry> result = new ArrayList<>();
        if (spec == null) {
            return result;
        }
        boolean group = spec.getType() != null && spec.getType().isGroup();
        for (AccountEntry e : entries) {
            if (group || spec.getAccount().equals(e.getId())) {
                result.add(e);
            }
        }
        return result;
    }

    /** Replaces the owner's row keys (an account row, then its model rows) and redraws. */
    static void setRows(AccountTableModel owner, List<AccountKey> rows) {
        owner.rowKeys.clear();
        if (rows != null) {
            owner.rowKeys.addAll(rows);
        }
        owner.fireTableDataChanged();
    }

    /** The row keys the rows were last built from. */
    List<AccountKey> getRowKeys() {
        return Collections.unmodifiableList(rowKeys);
    }

    /** Applies the decorators to the entries again and redraws every row. */
    public void refresh() {
        shown.clear();
        for (AccountEntry e : entries) {
            shown.add(mapper == null ? e : mapper.apply(decorators, e));
        }
        fireTableDataChanged();
    }

    /** Hands an update from the account data to the listeners of its key, then redraws. */
    public void applyUpdate(AccountUpdate update) {
        if (update == null) {
            return;
        }
        for (BiConsumer<String, AccountUpdate> l : updateListeners) {
            l.accept(update.getKey(), update);
        }
        fireTableDataChanged();
    }

    public void addUpdateListener(BiConsumer<String, AccountUpdate> listener) {
        if (listener != null) {
            updateListeners.add(listener);
        }
    }

    public void removeUpdateListener(BiConsumer<String, AccountUpdate> listener) {
        updateListeners.remove(listener);
    }

    /** The decorators and how they turn an entry into the one shown. */
    public void setDecorators(List<Decorator> models, BiFunction<List<Decorator>, AccountEntry, AccountEntry> mapper) {
        this.decorators = models == null ? Collections.emptyList() : new ArrayList<>(models);
        this.mapper = mapper;
        refresh();
    }

    /** The entry shown in the row. */
    public AccountEntry getEntry(int row) {
        return shown.get(row);
    }

    /** The text that names the row: its entry's display name. */
    public String getRowName(int row) {
        return row < 0 || row >= shown.size() ? null : shown.get(row).getDisplayName();
    }

    @Override
    public int getRowCount() {
        return isValueGrid() ? rows.size() : shown.size();
    }
}
