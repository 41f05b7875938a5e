package talrenex;

/** The columns of a trades table: all that can be shown and those that are. */
public class ExecTableColumnCollection extends ExecTableColumnCollectionBase {

    /** The window a trades table is shown in; each keeps its own columns. */
    public enum WinType {
        BLOTTER,
        FUNDAMENTALS,
        MAIN_WIN,
        REBALANCE,
        RETURN_RECALL,
        UNKNOWN
    }

    /** The ids of the columns a table shows when set up with defaults, in order. */
    public static final java.util.List<Integer> defaultColumns = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** The columns a trade log shows: the default columns. */
    public static final java.util.List<Integer> TRADE_LOG_COLUMNS = defaultColumns;
    /** The columns the securities lending rerate table starts from: the default columns. */
    public static final java.util.List<Integer> SLB_RERATE = defaultColumns;
    /** The columns ticket details start from: the default columns. */
    public static final java.util.List<Integer> TICKET_DETAILS_DEFAULT_COLUMNS = defaultColumns;
    /** Ticket details show the default columns with column 14 and the default-value column 16. */
    public static final java.util.List<Integer> TICKET_DETAILS_COLUMNS = new TicketDetailsColumns();

    /** The default columns followed by 14 and 16, read each time so later defaults show too. */
    private static final class TicketDetailsColumns extends java.util.AbstractList<Integer> {
        private java.util.List<Integer> ids() {
            java.util.List<Integer> ids = new java.util.ArrayList<>(defaultColumns);
            for (Integer extra : new Integer[] { 14, 16 }) {
                if (!ids.contains(extra))
                    ids.add(extra);
            }
            return ids;
        }

        @Override
        public Integer get(int index) {
            return ids().get(index);
        }

        @Override
        public int size() {
            return ids().size();
        }
    }

    private final java.util.Map<Integer, String> defaultValues = new java.util.concurrent.ConcurrentHashMap<>();

    private WinType winType = WinType.UNKNOWN;
    private ExecColumn[] execColumns = new ExecColumn[0];
    /** Whether the column widths were already scaled to the table's font. */
    private boolean scaled;

    public ExecTableColumnCollection() {
        super();
    }

    public WinType getWinType() {
        return winType;
    }

    public void setWinType(WinType winType) {
        this.winType = winType == null ? WinType.UNKNOWN : winType;
    }

    /**
     * Makes the columns those of the window type: all of them can be chosen, the visible ones are
     * shown. With keepShown the shown columns that are still there stay as they are.
     */
    public void populate(WinType winType, ExecColumn[] columns, boolean keepShown) {
        setWinType(winType);
        execColumns = columns == null ? new ExecColumn[0] : columns.clone();
        java.util.List<Integer> shownIds = new java.util.ArrayList<>();
        if (keepShown && hasAllColumns()) {
            for (ColumnInfo info : getShownColumns())
                shownIds.add(info.getColId());
        }
        if (!hasAllColumns())
            initColumns();
        java.util.List<ColumnInfo> all = new java.util.ArrayList<>();
        for (ExecColumn column : execColumns)
            all.add(column.toColumnInfo(isSwitchedOn(column.getSelector())));
        setAllColumns(all);
        resetShownColumns();
        for (ColumnInfo info : all) {
            if (!keepShown && info.isVisible())
                addShownColumn(info);
        }
        for (Integer id : shownIds) {
            for (ColumnInfo info : all) {
                if (info.getColId() == id) {
                    addShownColumn(info);
                    break;
                }
            }
        }
    }

    /** Shows again the columns of the window type that are visible by default, in their order. */
    public void restoreDefaultColumns() {
        populate(winType, execColumns, false);
    }

    /** Shows the columns with the ids, in that order, in place of the shown ones. */
    public void apply(java.util.List<Integer> columnIds) {
        applyIndexReplacements(columnIds);
    }

    /** The ids of the columns shown, in order. */
    public java.util.List<Integer> getShownColumnIds() {
        java.util.List<Integer> ids = new java.util.ArrayList<>();
        if (getShownColumns() == null)
            return ids; // none shown yet, as getShownColumnCount counts it
        for (ColumnInfo info : getShownColumns())
            ids.add(info.getColId());
        return ids;
    }

    /** Takes the text cells of the columns show while they have no value, by column id. */
    public void applyDefaultValues(java.util.Map<Integer, String> values) {
        if (values != null)
            defaultValues.putAll(values);
    }

    /** The header text of the shown column at the index; empty outside the shown columns. */
    public String getColumnText(int column) {
        ColumnInfo info = column < 0 || column >= getShownColumnCount() ? null : getShownColumnAt(column);
        return info == null || info.getName() == null ? "" : info.getName();
    }

    /** The text the column shows while a cell has no value; null when it has none. */
    public String getDefaultValue(int columnId) {
        return defaultValues.get(columnId);
    }

    /** Shows the columns with the ids, in that order, in place of the shown ones; unknown ids are skipped. */
    public void applyIndexReplacements(java.util.List<Integer> columnIds) {
        if (columnIds == null || columnIds.isEmpty())
            return;
        if (!hasAllColumns())
            initColumns();
        resetShownColumns();
        for (Integer id : columnIds) {
            for (ColumnInfo info : getAllColumns()) {
                if (id != null && info.getColId() == id) {
                    addShownColumn(info);
                    break;
                }
            }
        }
    }

    /** Enables each column whose feature switch is on and disables the others. */
    public void update() {
        if (!hasAllColumns())
            return;
        for (ExecColumn column : execColumns) {
            for (ColumnInfo info : getAllColumns()) {
                if (info.getColId() == column.getId())
                    info.setEnabled(isSwitchedOn(column.getSelector()));
            }
        }
    }

    /** The feature switches the columns depend on; null when none does. */
    public feature.selector.SelectorKind[] getSelectorKinds() {
        java.util.Set<feature.selector.SelectorKind> kinds = new java.util.LinkedHashSet<>();
        for (ExecColumn column : execColumns) {
            if (column.getSelector() != null)
                kinds.add(column.getSelector());
        }
        return kinds.isEmpty() ? null : kinds.toArray(new feature.selector.SelectorKind[0]);
    }

    private static boolean isSwitchedOn(feature.selector.SelectorKind kind) {
        return kind == null || jclient.ClientContext.instance().nodeSelector().isEnabled(kind);
    }

    /**
     * The columns with the ids (the default columns when none are given), showing the selected
     * ones in their order, or all of them when nothing is selected.
     */
    public static ExecTableColumnCollection create(java.util.List<Integer> columnIds, java.util.List<Integer> selection) {
        java.util.List<Integer> ids = columnIds == null || columnIds.isEmpty() ? new java.util.ArrayList<>(defaultColumns) : columnIds;
        ExecColumn[] columns = new ExecColumn[ids.size()];
        for (int i = 0; i < columns.length; i++)
            columns[i] = new ExecColumn(ids.get(i), null, 80, true, javax.swing.SwingConstants.LEADING, 0);
        ExecTableColumnCollection collection = new ExecTableColumnCollection();
        collection.populate(WinType.UNKNOWN, columns, false);
        if (selection != null && !selection.isEmpty())
            collection.apply(selection);
        return collection;
    }

    public ExecTableColumnCollection(ExecTableColumnCollection other) {
        super(other);
        this.winType = other.winType;
        this.execColumns = other.execColumns;
        this.scaled = other.scaled;
        this.widthsInitialized = other.widthsInitialized;
        this.defaultValues.putAll(other.defaultValues);
    }

    public boolean isScaled() {
        return scaled;
    }

    /** Notes that the widths were scaled to the font, so they are not scaled again. */
    public void setScaled(boolean scaled) {
        this.scaled = scaled;
    }

    @Override
    public ExecTableColumnCollection clone() {
        return new ExecTableColumnCollection(this);
    }

    private boolean widthsInitialized;

    /** The view index of the shown column with the name; -1 when none is shown. */
    public int indexOf(String name) {
        return name == null || getShownColumns() == null ? -1 : indexOfShownColumn(name);
    }

    /** The ids of the shown columns, as text, in view order. */
    public String[] getIds() {
        String[] ids = new String[size()];
        for (int i = 0; i < ids.length; i++)
            ids[i] = String.valueOf(getColumnInfo(i).getColId());
        return ids;
    }

    /** Whether no column is shown. */
    public boolean isEmpty() {
        return size() == 0;
    }

    /** The shown column at the view index; null outside the shown columns. */
    public ColumnInfo getColumnAt(int index) {
        return index < 0 || index >= size() ? null : getColumnInfo(index);
    }

    public boolean isWidthsInitialized() {
        return widthsInitialized;
    }

    /** Notes that the widths were set up, so the defaults are not applied again. */
    public void setWidthsInitialized(boolean initialized) {
        this.widthsInitialized = initialized;
    }

    /** Moves the shown column at the view index from to the view index to, as a header drag does. */
    public void moveColumn(int from, int to) {
        if (from == to || from < 0 || to < 0 || from >= size() || to >= size())
            return;
        ColumnInfo column = getColumnInfo(from);
        removeShownColumn(column);
        insertShownColumn(column, to);
    }
}
