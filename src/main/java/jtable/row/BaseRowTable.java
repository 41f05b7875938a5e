/*
 * Adapts a Swing table model of order rows, keeping the layout, fonts, tracking, check box
 * selection and on-screen row range, and offering helpers that walk, search, sum, subscribe and
 * dispose rows. Most loops and guards branch on a class-wide headless flag that the static
 * initializer sets. With the flag set, loops visit each non-null row in model order; with it
 * cleared, most of them stop before the first row. The constructor registers config and settings
 * listeners and a batched task queue outside batch mode, and destroy takes them down again.
 * Tracking runs from setTrackingEnabled into the row manager, while onVisibleRowsChanged feeds the
 * visibility tracker and the range that isInVisibleRange reads.
 */
package jtable.row;

import feature.evrule.RuleEvaluator;
import feature.font.FontType;
import feature.selector.TristateCheckBox$State;

import java.awt.Component;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.event.ChangeListener;

import jalrotor.AccountContext;

import jclient.RowVisitor;
import jclient.Contract2;
import jclient.RowOwner;
import jclient.ClientContext;
import jclient.Order;
import jclient.RowCollector;
import jclient.OrderRow;
import jclient.ChildOrder;
import jclient.LabelledRow;
import jclient.record.RecordHandle;

import jcolumn.Column;
import jcolumn.Columns;
import jcolumn.DifferentialColumn;
import jcolumn.Layout;
import jcolumn.TickerColumn;
import jcolumn.composite.CompositeColumnLabel;
import jcolumn.ButtonColumnInterface;

import jtable.active.IVisibilityTrackingTableModel.VisibilityTrackingMode;
import jtable.active.TrackingStatus;
import jtable.active.TrackingTable;
import jtable.active.VisibilityTracked;
import jtable.basic.CellContext;
import jtable.basic.RowSource;
import jtable.basic.RowCollection;
import jtable.jtsrow.BaseRowTableModel;
import jtable.jtsrow.TableRow;
import jtable.layout.LayoutAware;
import jtable.layout.RowLayoutVisitor;
import jtable.layout.RowPredicate;
import jtable.layout.RowQuantityProvider;
import jtable.layout.RowValueProvider;
import jtable.expandable.MarkerCellRenderer;

import veldaren.wintab.grid.WintabViewMode;

import jutils.Quantity;
import jutils.StringUtils;
import jutils.thread.BatchQueue;

import trader.common.ValueCollection;
import trader.common.data.table.ContractMatcher;
import trader.common.data.table.IdMatcher;
import trader.common.data.table.RowConsumer;
import trader.common.data.table.RowFilter;
import trader.common.layoutrule.LayoutRule;
import trader.common.layoutrule.LayoutRuleManager;

/**
 * Base JTable-backed row model.  Owns the column / layout / visibility state
 * and provides helpers for iterating, filtering, sorting and disposing rows.
 */
public abstract class BaseRowTable extends BaseRowTableModel implements RowSource, LayoutAware, VisibilityTracked, RowOwner, RowTableModel, NetBouncer {

    public static final boolean ENABLED = true;
    /**
     * Whether rows follow live data; the row manager receives it in initRowManager and again on
     * each setTrackingEnabled.
     */
    private boolean trackingEnabled;
    private Font baseFont;
    /**
     * When null, decorateRenderer falls back to baseFont; setDerivedFontSize(-1) returns it to
     * null.
     */
    private Font derivedFont = null;
    private TableAllocation allocation;
    private LayoutRuleManager layoutRule;
    private final ChangeListener changeListener;
    private ColumnStateSync rowManager;
    /**
     * Null in batch mode; destroy disposes it only when present.
     */
    private final PositionCalculator dataHolder;
    /**
     * Collects runLater tasks for the batched runner; null in batch mode, where runLater posts
     * each task straight to the UI thread instead.
     */
    private final BatchQueue<Runnable> taskQueue;
    private WintabViewMode viewMode;
    private int priority;
    /**
     * The table last reported through onVisibleRowsChanged; selectRow, isSelected and showTooltip
     * do nothing while it is null, and destroy clears it in headless mode.
     */
    private JTable table;
    private final VisibilityTracker visibilityTracker = new VisibilityTracker(this);
    private long timestamp;
    private RecordHandle sourceData;
    /**
     * The row index prepareRenderer handled last; unregisterRow sets it to -1 when that row
     * leaves.
     */
    private int currentRow;
    /**
     * Both ends stay -1 until a range is reported, and isInVisibleRange answers false while the
     * start is negative.
     */
    private int firstVisibleRow = -1;
    private int lastVisibleRow = -1;
    /**
     * Check box state per row; insertRow and removeRow reset a row to NOT_SELECTED, so a row never
     * carries a stale tick in or out.
     */
    private SelectionStore selectionStore = SelectionStore.DEFAULT;
    private final PropertyChangeListener uiListener;
    /**
     * Shared by every instance, so setHeadless changes the behaviour of all tables at once.
     */
    private static boolean headless;


    static {
        // The field starts false, so this always sets it to true when the class loads; only a
        // later setHeadless call clears it.
        if (!isHeadless()) {
            setHeadless(true);
        }
    }

    public boolean isTrackingEnabled() {
        return this.trackingEnabled;
    }

    public Font getBaseFont() {
        return this.baseFont;
    }

    public Font getDerivedFont() {
        return this.derivedFont;
    }

    public PositionCalculator getDataHolder() {
        return this.dataHolder;
    }

    public AccountContext getAccountContext() {
        // There is no account context at this level, so callers always get null here.
        return null;
    }

    public int getCurrentRow() {
        return this.currentRow;
    }

    public VisibilityTracker getVisibilityTracker() {
        return this.visibilityTracker;
    }

    public boolean isSortable() {
        return false;
    }

    public ColumnStateSync getRowManager() {
        return this.rowManager;
    }

    public LayoutRuleManager getLayoutRule() {
        return this.layoutRule;
    }

    @Override
    public VisibilityTrackingMode getVisibilityTrackingMode() {
        return VisibilityTrackingMode.ROW_SUBSCRIPTION;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public boolean isReady() {
        return true;
    }

    public RecordHandle getSourceData() {
        return this.sourceData;
    }

    public int getPriority() {
        return this.priority;
    }

    /** The account, group or allocation the table shows positions for; null for the active account. */
    public TableAllocation getAllocation() {
        return this.allocation;
    }

    public void setAllocation(TableAllocation allocation) {
        this.allocation = allocation;
    }

    @Override
    public RowCollection<OrderRow> getRowModel() {
        return super.getRowModel();
    }

    public WintabViewMode getViewMode() {
        return this.viewMode;
    }

    public SelectionStore getSelectionStore() {
        return this.selectionStore;
    }

    /** Selects the row at the index in the table showing the rows and scrolls it into view. */
    public void selectRow(int index) {
        JTable view = this.table;
        // Out-of-range indexes, -1 for no row included, are ignored here rather than passed to
        // setRowSelectionInterval, which throws for them.
        if (view == null || index < 0 || index >= view.getRowCount()) {
            return;
        }
        view.setRowSelectionInterval(index, index);
        // The cell rect of column 0, including spacing, is enough for the table to scroll
        // vertically to the row.
        view.scrollRectToVisible(view.getCellRect(index, 0, true));
    }

    /** The row check box selection; the same as getSelectionStore. */
    public SelectionStore getSelectionModel() {
        return this.selectionStore;
    }

    /**
     * Volatile, so a subscription set on one thread is seen by readers on other threads without
     * locking.
     */
    private volatile AccountGroupSubscription groupSubscription;

    /** The account or group the table was subscribed to; null when it follows the session's account. */
    public AccountGroupSubscription groupSubscription() {
        return groupSubscription;
    }

    public void setGroupSubscription(AccountGroupSubscription subscription) {
        this.groupSubscription = subscription;
    }

    public boolean isActive() {
        return true;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setViewMode(WintabViewMode viewMode) {
        this.viewMode = viewMode;
    }

    public void setSelectionStore(SelectionStore selectionStore) {
        this.selectionStore = selectionStore;
    }

    protected static ClientContext getContext() {
        return ClientContext.getInstance();
    }

    @Override
    public Layout getLayout() {
        return this.getLayoutInternal();
    }

    public BaseRowTable() {
        // Tables built this way start with tracking switched off.
        this(false);
    }

    @Deprecated
    public BaseRowTable(boolean trackingEnabled) {
        super(null);
        this.trackingEnabled = trackingEnabled;
        // In batch mode no data holder, queue or listener is made, and destroy's null checks then
        // skip each of them.
        if (StringUtils.isBatchMode()) {
            this.dataHolder = null;
            this.taskQueue = null;
            this.uiListener = null;
            this.changeListener = null;
        } else {
            this.dataHolder = this.createDataHolder();
            // When this second check holds, runLater falls back to posting tasks directly on the
            // UI thread.
            if (StringUtils.isBatchMode()) {
                this.taskQueue = null;
            } else {
                // Each queued task is handed on to a BatchedTaskRunner bound to this table.
                this.taskQueue = new BatchQueue<>(100, new BatchedTaskRunner(this));
            }

            this.changeListener = new UiConfigListener(this);
            this.uiListener = new UiPropertyListener(this);
            // Both listeners are removed again in destroy, and every registration here has its
            // matching removal there.
            this.getContext().config().changes().addChangeListener(this.changeListener);
            this.getContext().settings().addPropertyChangeListener(this.uiListener);
        }
    }

    protected CellContext createCellContext(JTable table, int column, int row) {
        // Factory hook for the context each prepareRowCell call passes to the row.
        return new CellContext(table, column, row);
    }

    /** Queues the task like runLater. */
    public void invokeLater(Runnable task) {
        runLater(task);
    }

    public void runLater(Runnable task) {
        if (this.taskQueue == null) {
            StringUtils.runOnUiThread(task);
        } else {
            this.taskQueue.add(task);
        }

    }

    /**
     * Called from the base constructor, so an override runs before the subclass's own field
     * initializers and constructor body.
     */
    protected PositionCalculator createDataHolder() {
        return new PositionCalculator(this);
    }

    /**
     * In headless mode this returns true as soon as any layout column's id equals any of the given
     * ids, checking the ids in argument order; an empty argument list gives false.
     */
    public final boolean hasVisibleColumn(int... View_IDs) {
        Columns columns = this.getColumns();
        // Columns come from getColumns, so the scan relies on a layout being set.
        boolean headless = isHeadless();

        for (int viewID : View_IDs) {
            if (!headless) {
                return (viewID & 1) != 0;
            }

            for (Column column : columns) {
                if (column.getColumnId() == viewID) {
                    return true;
                }
            }
        }

        return false;
    }

    /** The columns of the table's layout, as the layout orders them. */
    public Columns getLayoutModel() {
        return getColumns();
    }

    /** Whether the row at the index holds data, rather than a group, summary or header. */
    public boolean isDataRow(int row) {
        // Indexes outside the rows give null here and so false below.
        OrderRow orderRow = row >= 0 && row < getRowCount() ? getRow(row) : null;
        return orderRow != null && orderRow.getRowType() == jclient.TableRow.REGULAR_ROW;
    }

    @Override
    public Columns getColumns() {
        // Returns null only when headless and no layout is set.
        boolean gui = isGui();
        Layout lay = this.getLayout();
        if (gui || lay != null) {
            return lay.getColumns();
        }
        return null;
    }

    public void setBaseFont(Font baseFont) {
        this.baseFont = baseFont;
        // An existing derived font is rebuilt from the new base, keeping the base's style and the
        // derived size; for example, a 14pt derived font with a new 11pt bold base becomes 14pt
        // bold.
        if (isGui() || this.derivedFont != null) {
            this.derivedFont = baseFont.deriveFont(baseFont.getStyle(), this.derivedFont.getSize());
        }
    }

    protected ColumnStateSync createRowManager() {
        return new ColumnStateSync(this);
    }

    protected void initRowManager() {
        // Must run before the tracking methods reach the row manager; in headless mode those skip
        // the manager while it is null.
        this.rowManager = this.createRowManager();
        this.rowManager.initialize(this.trackingEnabled);
    }

    public void initLayoutRule() {
        // In GUI mode a new manager is always made; in headless mode an existing one is kept and
        // only a missing one is created.
        this.layoutRule = isGui() ? LayoutRuleManager.create(this) : (this.layoutRule != null ? this.layoutRule : LayoutRuleManager.create(this));
    }

    public void releaseLayoutRule() {
        // In headless mode this releases only a rule that initLayoutRule has set.
        if (isGui() || this.layoutRule != null) {
            this.layoutRule.release();
        }

    }

    public List<LayoutRule> getLayoutRules(OrderRow row) {
        // No per-row rules at this level; callers get null.
        return null;
    }

    public void applyLayoutRule() {
        if (isGui() || this.layoutRule != null) {
            this.layoutRule.apply();
        }

    }

    protected void onUiConfigChanged() {
        // Redraws every cell so config changes show at once.
        this.fireTableDataChanged();
    }

    public void forEachRow(RowVisitor visitor) {
        // Headless: visits each non-null row in model order. Otherwise the loop breaks before
        // visiting anything.
        int rowCount = this.getRowCount();
        boolean headless = isHeadless();
        for (int i = 0; i < rowCount; i++) {
            OrderRow row = this.getRow(i);
            if (!headless) {
                break;
            }
            if (row != null) {
                visitor.visit(row);
            }
        }
    }

    public void forEachSortedRow(RowVisitor visitor, Comparator<OrderRow> comparator) {
        // Copies the non-null rows first so sorting never reorders the model itself; ArrayList's
        // sort is stable, so rows the comparator ties keep their model order. In GUI mode it
        // returns before visiting any row.
        boolean gui = isGui();
        List<OrderRow> rows = new ArrayList<>();
        for (int rowCount = this.getRowCount(), i = 0; i < rowCount; i++) {
            OrderRow row = this.getRow(i);
            if (gui) {
                return;
            }
            if (row != null) {
                rows.add(row);
            }
        }

        rows.sort(comparator);
        rows.forEach(visitor::visit);
    }


    /**
     * Apply source data to all order rows (ChildOrder).
     */
    public void applySourceData(RecordHandle sourceData, int priority) {
        // Storing the data and priority lets refreshSourceData reapply the same data later.
        boolean gui = isGui();
        this.sourceData = sourceData;
        this.priority = priority;
        for (jclient.TableRow tableRow : this.getRowModel()) {
            // In headless mode only ChildOrder rows receive the data; other row types are skipped.
            if (!gui) {
                if (tableRow instanceof ChildOrder) {
                    ((ChildOrder) tableRow).applySourceData(sourceData, priority);
                }
            } else {
                ((ChildOrder) tableRow).applySourceData(sourceData, priority);
            }
            if (gui) {
                break;
            }
        }

    }

    /**
     * Reapply the current source data to all child order rows.
     */
    public void refreshSourceData() {
        // Reapplies without a priority argument, unlike applySourceData.
        boolean headless = isHeadless();
        // Headless with nothing stored yet: there is no data to reapply, so rows stay as they are.
        if (headless && this.sourceData == null) {
            return;
        }
        for (jclient.TableRow tableRow : this.getRowModel()) {
            if (headless) {
                if (tableRow instanceof ChildOrder) {
                    ((ChildOrder) tableRow).applySourceData(this.sourceData);
                }
            } else {
                ((ChildOrder) tableRow).applySourceData(this.sourceData);
            }

            if (!headless) {
                break;
            }
        }

    }

    /**
     * Reached through dispatchPropertyChange. In headless mode the "Volatility Units" property
     * redraws the whole table; any other property refreshes each row.
     */
    private void onPropertyChanged(PropertyChangeEvent event) {
        if (isHeadless() && "Volatility Units".equals(event.getPropertyName())) {
            this.fireTableDataChanged();
        } else {
            this.refreshAllRows();
        }
    }

    public void refreshAllRows() {
        // The row count is read again on each pass, so the loop follows the current size.
        boolean gui = isGui();
        for (int row = 0; row < this.getRowCount(); ++row) {
            OrderRow r = this.getRow(row);
            if (gui) {
                break;
            }
            if (r != null) {
                r.refresh();
            }
        }
    }

    public OrderRow getRow(int row) {
        return (OrderRow) super.getRowAt(row, -1);
    }

    @Override
    public OrderRow getRowAt(int row, int column) {
        return (OrderRow) super.getRowAt(row, column);
    }

    @Override
    public OrderRow rowAt(int row, int column) {
        return getRowAt(row, column);
    }

    /** The row at the index; null for an index outside the rows, such as no selection. */
    public OrderRow rowAt(int row) {
        return getRow(row);
    }

    /** The layout's columns: by id, and the shown ones in display order. */
    public LayoutColumns columnModel() {
        return new LayoutColumns(getLayout());
    }

    public final OrderRow[] getRowsAt(int[] rows) {
        // Headless: a null index array gives an empty result, and each index maps to its row,
        // which may be null.
        boolean headless = isHeadless();
        if (headless && rows == null) {
            return new OrderRow[0];
        }
        OrderRow[] r = new OrderRow[rows.length];
        for (int i = 0; headless && i < r.length; i++) {
            r[i] = this.getRow(rows[i]);
        }

        return r;
    }

    public void collectRows(RowCollector collector) {
        // Hands over the whole model list, including rows of every type and null entries.
        collector.addAll(this.getRowModel().toList());
    }

    public void collectValues(ValueCollection values) {
        // Headless: adds the key of each non-null row in model order.
        boolean headless = isHeadless();
        int rowCount = this.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            OrderRow row = this.getRow(i);
            if (!headless) {
                return;
            }
            if (row != null) {
                values.add(row.getKey());
            }
        }
    }

    /** Visits the rows in table order, as forEachRow does. */
    public void visitRows(RowVisitor visitor) {
        forEachRow(visitor);
    }

    /** Visits the rows in the comparator's order, as forEachSortedRow does. */
    public void visitRows(RowVisitor visitor, Comparator<OrderRow> comparator) {
        forEachSortedRow(visitor, comparator);
    }

    public void visitRows(RowConsumer orderRowVisitor) {
        // Same walk as forEachRow, with a RowConsumer in place of a RowVisitor.
        int rowCount = this.getRowCount();
        boolean headless = isHeadless();
        for (int i = 0; i < rowCount; i++) {
            OrderRow r = this.getRow(i);
            if (!headless) {
                return;
            }
            if (r != null) {
                orderRowVisitor.accept(r);
            }
        }

    }

    public <T> T[] filterToArray(RowFilter predicate, T[] array) {
        // The predicate also sees null rows. toArray fills the given array when it is large
        // enough, setting the slot after the last match to null, and otherwise returns a new array
        // of the same runtime type sized to the matches.
        ArrayList<OrderRow> filteredRows = new ArrayList<>();
        boolean headless = isHeadless();
        int rowCount = this.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            OrderRow row = this.getRow(i);
            if (!headless) {
                break;
            }
            if (predicate.matches(row)) {
                filteredRows.add(row);
            }
        }

        return filteredRows.toArray(array);
    }

    public boolean containsRow(Contract2 contract) {
        // Linear scan through findRow; true on the first row the contract matcher accepts.
        return this.findRow(new ContractMatcher(contract)) != null;
    }

    public boolean containsRowId(int id) {
        return this.findRow(new IdMatcher(id)) != null;
    }

    /** Whether a row of the contract is selected in the table showing the rows. */
    public boolean isSelected(Contract2 contract) {
        // Selected indexes belong to the view, so each one is converted to a model index before
        // the lookup, since sorting or filtering may order the view differently.
        JTable view = this.table;
        if (view == null || Contract2.isEmpty(contract)) {
            return false;
        }
        for (int index : view.getSelectedRows()) {
            OrderRow row = getRow(view.convertRowIndexToModel(index));
            if (row != null && contract.equals(row.getContract())) {
                return true;
            }
        }
        return false;
    }

    /** The index of this very row in the table; -1 when the table does not show it. */
    public int indexOfRow(jclient.TableRow row) {
        // Compares by identity, so an equal but separate row object is not found.
        for (int i = 0; i < this.getRowCount(); i++) {
            if (this.getRow(i) == row) {
                return i;
            }
        }
        return -1;
    }

    public int indexOfRow(Order order) {
        // Matches the row whose order is the very same object, and returns the first such index.
        for (int i = 0; i < this.getRowCount(); i++) {
            OrderRow row = this.getRow(i);
            if (row != null && row.getOrder() == order) {
                return i;
            }
        }

        return -1;
    }

    public int findRowIndex(String symbol) {
        // Rows without an order or with an empty symbol never match; the first match in model
        // order wins.
        for (int i = 0; i < this.getRowCount(); i++) {
            OrderRow row = this.getRow(i);
            if (row != null && row.getOrder() != null) {
                String rowSymbol = row.getOrder().getInfo().getSymbol();
                if (StringUtils.isNotEmpty(rowSymbol) && StringUtils.matches(rowSymbol, symbol)) {
                    return i;
                }
            }
        }

        return -1;
    }

    public OrderRow findRow(RowFilter rowPredicate) {
        // The predicate is also called for null rows; the first match in model order is returned.
        int rowCount = this.getRowCount();

        int i = 0;
        while (i < rowCount) {
            OrderRow row = this.getRow(i);
            if (rowPredicate.matches(row)) {
                return row;
            }
            i++;
        }

        return null;
    }

    /** Returns the first row, in model order, that the key accepts, or null when none does. */
    public OrderRow findRow(trader.common.data.table.ContractKey key) {
        for (int i = 0, n = this.getRowCount(); i < n; i++) {
            OrderRow row = this.getRow(i);
            if (row != null && key.accept(row)) {
                return row;
            }
        }
        return null;
    }

    /** The model index of the row object, matched by identity; -1 when the table does not hold it. */
    public int findRowIndex(Object value) {
        if (value == null) {
            return -1;
        }
        for (int i = 0, n = this.getRowCount(); i < n; i++) {
            if (this.getRow(i) == value) {
                return i;
            }
        }
        return -1;
    }

    /** The row object at the model index; null outside the rows. */
    public Object getRowObject(int row) {
        return row >= 0 && row < this.getRowCount() ? this.getRow(row) : null;
    }

    /** The layout the table's cells are drawn with; tables drawing with another one return it. */
    public Layout getLayout2() {
        return this.getLayout();
    }

    /** The colour as the table draws it; tables following a colour scheme adjust it, this one keeps it. */
    public java.awt.Color adjustColor(java.awt.Color color) {
        return color;
    }

    /** Hands a click on a cell to its column. */
    public void handleMouseClick(jtable.basic.TableView view, int row, int column, java.awt.event.MouseEvent event) {
        this.onMouseEvent(view, row, column, event);
    }

    /** Takes a row that leaves the table out of its selection and stops it following its data. */
    protected void unregisterRow(int index, OrderRow row) {
        if (row == null) {
            return;
        }
        this.selectionStore.setState(row, TristateCheckBox$State.NOT_SELECTED);
        row.deactivate();
        // Only the index handled last by prepareRenderer is cleared, so a leaving row does not
        // stay recorded as current.
        if (index >= 0 && index == this.currentRow) {
            this.currentRow = -1;
        }
    }

    /** Paints the cell of a marked row in the layout's selection background; unmarked cells keep their colours. */
    protected void paintMarkedRow(Component component, OrderRow row, int rowIndex, int columnIndex, boolean marked) {
        if (!marked || row == null || component == null) {
            return;
        }
        Layout layout = this.getLayout2();
        // With no layout, or no selection background in it, a selected shade is derived from the
        // component's own background.
        java.awt.Color background = layout != null ? layout.getSelectionBackground() : null;
        component.setBackground(background != null ? background
                : twslaunch.jutils.ColorTools.deriveSelectedColor(component.getBackground()));
    }

    public final void layoutRows(RowLayoutVisitor rowVisitor, RowPredicate rowTest) {
        // A limit of -1 visits every matching row.
        this.layoutRowsLimited(rowVisitor, rowTest, -1);
    }

    /**
     * The limit counts visited rows: a negative one is never decremented and so never stops the
     * loop, and 0 visits nothing. For example, with limit 2 and rows A pass, B fail, C pass, D
     * pass, A and C are visited. begin and end run in every case.
     */
    public final void layoutRowsLimited(RowLayoutVisitor rowVisitor, RowPredicate rowTest, int limit) {
        boolean headless = isHeadless();
        rowVisitor.begin();

        for (int i = 0; i < this.getRowCount() && limit != 0; i++) {
            OrderRow row = this.getRow(i);
            if (!headless) {
                break;
            }
            if (row != null && rowTest.test(row)) {
                if (limit > 0) {
                    --limit;
                }

                rowVisitor.visit(row, i, this);
            }
        }

        rowVisitor.end();
    }

    public double sumValues(RowValueProvider valueProvider, RowPredicate rowFilter) {
        // Double.MAX_VALUE is treated as "no value" and left out; for example, 2.5, MAX_VALUE and
        // 1.0 sum to 3.5.
        double sum = 0.0D;
        boolean headless = isHeadless();
        List<OrderRow> rows = this.getCurrentRows();

        for (int i = 0; i < rows.size(); i++) {
            OrderRow row = rows.get(i);
            if (!headless) {
                break;
            }
            if (row != null && rowFilter.test(row)) {
                double value = valueProvider.valueOf(row);
                if (value != Double.MAX_VALUE) {
                    sum += value;
                }
            }
        }

        return sum;
    }

    public Quantity aggregateValues(RowQuantityProvider valueProvider, RowPredicate rowFilter) {
        // Starts from ZERO and keeps add's result, skipping quantities that Quantity.isValid
        // rejects; in GUI mode the result stays ZERO.
        Quantity sum = Quantity.ZERO;
        List<OrderRow> rows = this.getCurrentRows();
        boolean gui = isGui();

        for (int i = 0; i < rows.size(); i++) {
            OrderRow row = rows.get(i);
            if (gui) {
                break;
            }
            if (row != null && rowFilter.test(row)) {
                Quantity quantity = valueProvider.quantityOf(row);
                if (Quantity.isValid(quantity)) {
                    sum = sum.add(quantity);
                }
            }
        }

        return sum;
    }

    public boolean anyRowMatches(RowPredicate rowFilter) {
        List<OrderRow> rows = this.getCurrentRows();
        boolean gui = isGui();
        // The evaluator is fetched once, before the loop, and used for every row.
        RuleEvaluator contractSubscription = getContext().eventRules().evaluator();

        for (int i = 0; i < rows.size(); i++) {
            OrderRow row = rows.get(i);
            if (gui) {
                break;
            }
            // A row counts only when it passes the filter and the event rules match its key and
            // ticker; a null filter matches nothing.
            if (row != null && rowFilter != null && rowFilter.test(row)
                    && contractSubscription.matches(row.getKey(), TickerColumn.tickerOf((Object) row))) {
                return true;
            }
        }

        return false;
    }

    private List<OrderRow> getCurrentRows() {
        // Headless: a FilteredRowCollection supplies its own filtered rows; any other model is
        // copied with toList.
        boolean headless = isHeadless();
        RowCollection model = this.getRowModel();
        if (headless) {
            if (model instanceof FilteredRowCollection) {
                return ((FilteredRowCollection) this.getRowModel()).getRows();
            }
            model = this.getRowModel();
        }
        return model.toList();
    }

    public final void setTrackingEnabled(boolean trackingEnabled) {
        // Headless: the row manager is updated only once it exists, and the task is queued only
        // when tracking switches from off to on, so calling it again with true queues nothing.
        boolean headless = isHeadless();
        boolean changed = this.trackingEnabled != trackingEnabled;
        this.trackingEnabled = trackingEnabled;
        if (!headless || this.rowManager != null) {
            this.rowManager.setTracking(this.trackingEnabled);
        }

        if (trackingEnabled && (!headless || changed)) {
            StringUtils.invokeLater(new TrackingChangeTask(this));
        }

    }

    public void rebuildRows() {
        // Headless: subscribes each row and starts the row manager, then switches tracking on
        // through setTrackingEnabled, which queues the tracking task.
        boolean headless = isHeadless();
        for (int i = 0; i < this.getRowCount(); ++i) {
            OrderRow row = this.getRow(i);
            if (!headless) {
                return;
            }
            if (row == null) {
                row = this.getRowAt(i, -1);
            }
            if (row != null) {
                row.subscribe();
            }
        }

        if (headless && this.rowManager != null) {
            this.rowManager.start();
        }

        this.setTrackingEnabled(true);
    }

    public void resetRows() {
        // Stops the row manager before unsubscribing rows, then switches tracking off; destroy
        // relies on this running while the row manager still exists.
        boolean headless = isHeadless();
        if (!headless || this.rowManager != null) {
            this.rowManager.stop();
        }

        for (int i = 0; i < this.getRowCount(); ++i) {
            OrderRow row = this.getRow(i);
            if (!headless) {
                return;
            }
            if (row == null) {
                row = this.getRowAt(i, -1);
            }
            if (row != null) {
                row.unsubscribe();
            }
        }

        this.setTrackingEnabled(false);
    }

    public void updateTracking(boolean trackingEnabled) {
        // Headless: on rebuilds only when tracking is off and off resets only when it is on, so
        // repeated calls with the same value do nothing.
        if (!isHeadless()) {
            if (trackingEnabled) {
                this.resetRows();
            }
            return;
        }

        if (trackingEnabled) {
            if (!this.isTrackingEnabled()) {
                this.rebuildRows();
            }
        } else if (this.isTrackingEnabled()) {
            this.resetRows();
        }
    }

    /**
     * Makes the row the table's only row and activates it, so it follows its data; rows the table
     * had before are deactivated and leave it.
     */
    public void bind(ChildOrder row) {
        // Removes from the last index down, so each removal leaves the indexes still to be visited
        // unchanged. The row being bound is not deactivated even when it was already present; it
        // is inserted again at 0 and activated.
        for (int i = this.getRowCount() - 1; i >= 0; --i) {
            Object old = this.removeRow(i);
            if (old != row && old instanceof OrderRow) {
                ((OrderRow) old).deactivate();
            }
        }
        if (row != null) {
            this.insertRow(row, 0);
            row.activate();
        }
    }

    public void notifyRowUpdate(OrderRow row) {
        // Does nothing before initRowManager or after destroy has cleared the manager.
        if (this.rowManager != null) {
            this.rowManager.onRowUpdated(row);
        }

    }

    protected void finishRowManager() {
        // In headless mode this flushes only a manager that exists.
        if (isGui() || this.rowManager != null) {
            this.rowManager.flush();
        }

    }

    @Override
    public Object removeRow(int row) {
        // Clearing the check box state means a row inserted again later starts unticked.
        OrderRow r = (OrderRow) super.removeRow(row);
        this.selectionStore.setState(r, TristateCheckBox$State.NOT_SELECTED);
        return r;
    }

    @Override
    public int insertRow(Object value, int column) {
        OrderRow r = (OrderRow) value;
        this.selectionStore.setState(r, TristateCheckBox$State.NOT_SELECTED);
        return super.insertRow(value, column);
    }

    @Override
    public void destroy() {
        // Cleanup runs only in headless mode; super.destroy runs in every case.
        if (isHeadless()) {
            if (this.uiListener != null) {
                this.getContext().settings().removePropertyChangeListener(this.uiListener);
            }
            this.table = null;

            if (this.layoutRule != null) {
                this.layoutRule.destroy();
                this.layoutRule = null;
            }

            if (this.taskQueue != null) {
                this.taskQueue.destroy();
            }

            if (this.changeListener != null) {
                this.getContext().config().changes().removeChangeListener(this.changeListener);
            }
            // resetRows still uses the row manager, so it has to run before the manager is
            // stopped, disposed and set to null below.
            this.resetRows();

            if (this.rowManager != null) {
                this.rowManager.stop();
                this.rowManager.dispose();
                this.rowManager = null;
            }

            if (this.dataHolder != null) {
                this.dataHolder.dispose();
            }
            this.visibilityTracker.dispose();
            this.selectionStore.destroy();
        }
        super.destroy();
    }

    @Override
    public void prepareComponent(Component c, int row, int column, boolean selected) {
        // The global font is set before the base preparation, so the base may still replace it.
        c.setFont(FontType.GLOBAL.font());
        super.prepareComponent(c, row, column, selected);
    }

    @Override
    public final void prepareRenderer(JTable table, Component renderer, int row, int column, boolean selected, boolean hasFocus) {
        // The subclass chooses the column with the row value in hand, and the index is recorded as
        // current for unregisterRow.
        OrderRow r = this.getRowAt(row, column);
        Column w = this.getColumnFor(column, row, r);
        this.currentRow = row;
        this.prepareRowCell(table, renderer, r, w, row, column, selected, hasFocus);
    }

    public void prepareRowCell(JTable table, Component renderer, OrderRow row, Column column, int rowIndex, int columnIndex, boolean selected, boolean hasFocus) {
        // Headless: the row prepares its own cell, and decorateRenderer then applies the table
        // font last, overriding any font the row set.
        if (!isGui()) {
            if (row != null) {
                row.prepareCell(this, column, renderer, selected, hasFocus, this.createCellContext(table, columnIndex, rowIndex));
            }

            this.decorateRenderer(table, renderer);
        }
    }

    /** Gives the cell component the table's derived font, or its base font when none is derived. */
    protected void decorateRenderer(JTable table, Component renderer) {
        Font font = this.derivedFont != null ? this.derivedFont : this.baseFont;
        if (font != null) {
            renderer.setFont(font);
        }
    }

    /** Records the rows on screen, clipped to the rows the table holds. */
    private void updateVisibleRange(int firstRow, int lastRow, int rowCount) {
        // Both ends are clipped to the last row. For example, first 5, last 3 and count 4 give
        // first 3 and last 3. With no rows both become -1, so isInVisibleRange answers false.
        this.firstVisibleRow = Math.min(firstRow, rowCount - 1);
        this.lastVisibleRow = Math.min(Math.max(firstRow, lastRow), rowCount - 1);
    }

    /** Records the rows the table shows (end inclusive) and redraws them when asked. */
    @Override
    public void setRowRange(JTable table, int start, int end, boolean refresh) {
        updateVisibleRange(start, end, getRowCount());
        // The range is recorded whatever its bounds, but only an in-bounds, ordered range is
        // redrawn.
        if (refresh && start >= 0 && end >= start && end < getRowCount()) {
            fireTableRowsUpdated(start, end);
        }
    }

    /** True when the row index lies in the range last reported on screen. */
    public boolean isInVisibleRange(int row) {
        return row >= this.firstVisibleRow && row <= this.lastVisibleRow && this.firstVisibleRow >= 0;
    }

    protected boolean configureRenderer(Component comp, OrderRow row, int column, int isRowSelected, boolean canvas) {
        // Alternating-row drawing is delegated to the marker renderer, with this table as its
        // source.
        return MarkerCellRenderer.renderAlternatingRow(this, comp, row, column, isRowSelected, canvas);
    }

    public void setDerivedFontSize(int fontSize) {
        // -1 clears the derived font. Any other size derives from baseFont, which must be set,
        // keeping its style; a 12pt italic base with size 16 gives 16pt italic.
        if (fontSize == -1) {
            this.derivedFont = null;
        } else {
            this.derivedFont = this.baseFont.deriveFont(this.baseFont.getStyle(), fontSize);
        }

    }

    public void applyDifferential(Runnable cleanup) {
        // Passes the valid orders and the cleanup task to the differential column.
        DifferentialColumn.apply(this.getDifferentialItems(), cleanup);
    }

    private List<Order> getDifferentialItems() {
        List<Order> orders = new ArrayList<>();
        RowCollection<OrderRow> rows = this.getRowModel();
        boolean headless = isHeadless();

        for (OrderRow row : rows) {
            // Headless: collects each valid order of the non-null rows, in model order.
            if (!headless || row != null) {
                Order order = row.getOrder();
                boolean valid = Order.isValid(order);
                if (headless && valid) {
                    orders.add(order);
                }
            }

            if (!headless) {
                break;
            }
        }

        return orders;
    }

    public boolean acceptLabel(CompositeColumnLabel label, OrderRow row) {
        // Every label is accepted at this level.
        return true;
    }

    public Object getDisplayValue(int rowIndex, int columnIndex) {
        Column column = this.getColumn(columnIndex, rowIndex);
        OrderRow row = this.getRowAt(rowIndex, columnIndex);
        boolean gui = isGui();
        // Headless: a null row gives null, and a labelled row with a column renders into a fresh
        // JLabel whose text becomes the value. Button columns give valueFor, any other column
        // gives getValue, and no column gives null.
        if (!gui) {
            if (row == null) {
                return null;
            }
            if ((jclient.TableRow) row instanceof LabelledRow && column != null) {
                JLabel label = new JLabel();
                column.onCellAttached((LabelledRow) (jclient.TableRow) row, label);
                return label.getText();
            }
            if (column instanceof ButtonColumnInterface) {
                return ((ButtonColumnInterface) column).valueFor(row);
            }
            return column != null ? column.getValue(row) : null;
        }
        if ((jclient.TableRow) row instanceof LabelledRow) {
            return ((ButtonColumnInterface) column).valueFor(row);
        }
        return column;
    }

    /**
     * Shows the lookup's tooltip at the mouse over the table the rows are drawn in: its own text,
     * or the cell's tooltip for a column lookup. Nothing shows while no table is attached.
     */
    public void showTooltip(jclient.page.PageLookup lookup) {
        JTable view = this.table;
        if (view == null || lookup == null || !lookup.hasTooltip()) {
            return;
        }
        java.awt.Point at = view.getMousePosition();
        // getMousePosition returns null when the pointer is outside the table, and then no tooltip
        // is shown.
        if (at == null) {
            return;
        }
        // A synthetic move at the pointer's current spot is passed to the shared ToolTipManager,
        // as if the pointer had just moved there.
        java.awt.event.MouseEvent move = new java.awt.event.MouseEvent(view, java.awt.event.MouseEvent.MOUSE_MOVED,
                System.currentTimeMillis(), 0, at.x, at.y, 0, false);
        if (lookup.hasCustomTooltip()) {
            view.setToolTipText(lookup.getTooltipValue());
        }
        javax.swing.ToolTipManager.sharedInstance().mouseMoved(move);
    }

    @Override
    public void onVisibleRowsChanged(JTable table, int column, int row, boolean tableDisplayable) {
        // The reported table is kept for selectRow, isSelected and showTooltip. The arguments
        // named column and row serve as the first and last visible rows of the range.
        boolean headless = isHeadless();
        this.table = table;
        if (!headless) {
            this.updateVisibleRange(column, row, table.getRowCount());
            return;
        }

        // The tracker follows the visible rows only while tracking is on in ROW_SUBSCRIPTION mode;
        // a TrackingTable that reports itself INVISIBLE resets it instead.
        if (this.trackingEnabled && this.getVisibilityTrackingMode() == VisibilityTrackingMode.ROW_SUBSCRIPTION) {
            if (!(table instanceof TrackingTable)) {
                this.visibilityTracker.update(column, row, tableDisplayable);
            } else if (((TrackingTable) table).getTrackingStatus() == TrackingStatus.INVISIBLE) {
                this.visibilityTracker.reset();
            } else {
                this.visibilityTracker.update(column, row, tableDisplayable);
            }
        }

        // This class always returns ROW_SUBSCRIPTION, so the range is recorded here unless a
        // subclass returns another mode.
        if (this.getVisibilityTrackingMode() == VisibilityTrackingMode.ROW_SUBSCRIPTION || this.getVisibilityTrackingMode() == VisibilityTrackingMode.OVERLINE_ONLY) {
            this.updateVisibleRange(column, row, table.getRowCount());
        }

    }

    @Override
    public final Column getColumn(int column, int row) {
        // No row value is passed, so getColumnFor must cope with a null row.
        return this.getColumnFor(column, row, (OrderRow) null);
    }

    /**
     * Chooses the column for a view column and row; rowValue may be null, as getColumn passes.
     */
    public abstract Column getColumnFor(int column, int row, OrderRow rowValue);

    /**
     * Lets helper classes reach the private property handler.
     */
    static void dispatchPropertyChange(BaseRowTable table, PropertyChangeEvent event) {
        table.onPropertyChanged(event);
    }

    static JTable tableOf(BaseRowTable table) {
        return table.table;
    }

    public static void setHeadless(boolean headless) {
        // Loops read the flag once at their start, so a change takes effect from the next call.
        BaseRowTable.headless = headless;
    }

    public static boolean isHeadless() {
        return headless;
    }

    public static boolean isGui() {
        return !isHeadless();
    }

    /**
     * Rebuilds the table's columns from its layout: the rows are laid out again and every row
     * redrawn with the current columns. Subclasses that keep fixed columns override it.
     */
    protected void refreshColumns() {
        // rebuildRows leaves tracking switched on, and the refresh that follows redraws each row
        // with the current columns.
        rebuildRows();
        refreshAllRows();
    }
}
