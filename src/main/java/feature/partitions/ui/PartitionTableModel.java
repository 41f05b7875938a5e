package feature.partitions.ui;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.event.TableModelListener;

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

/**
 * Table model of a partitioned portfolio page: the rows form a tree of partitions (accounts,
 * models, sections) with position rows as leaves, drawn by a partition renderer that paints the
 * expand icons and the partition colours.
 */
public abstract class PartitionTableModel extends BaseRowTable {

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

        /** The partition switches live on the same settings object. */
        public Settings getPartitionSettings() {
            return this;
        }
    }

    private static final Settings SETTINGS = new Settings();
    // Keeps the callers' normal branch.
    private static final int[] FLAGS = new int[0];
    private static final AtomicInteger PAGE_IDS = new AtomicInteger();

    private final int pageId = PAGE_IDS.incrementAndGet();
    private final PortfolioPartitionRenderer partitionRenderer;
    private final List<ModelGroupRow> modelRows = new ArrayList<>();
    private PortfolioPartitionRenderer.ViewType viewType = PortfolioPartitionRenderer.ViewType.CLASSIC;
    private boolean grouped = true;
    private boolean showCash = true;

    protected PartitionTableModel(Layout layout) {
        this.partitionRenderer = new PortfolioPartitionRenderer(new IconFactory(), this);
        setLayout(layout);
    }

    public static int[] flags() {
        return FLAGS;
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

    public TreeRowList getRowList() {
        return getRows();
    }

    @Override
    public Column getColumnFor(int column, int row, OrderRow rowValue) {
        Layout layout = getLayout();
        return layout != null && column >= 0 && column < layout.getColumnCount() ? layout.getColumn(column) : null;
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
    public void addModelRow(ModelGroupRow row) {
        if (!modelRows.contains(row)) {
            modelRows.add(row);
        }
    }

    public List<ModelGroupRow> getModelRows() {
        return modelRows;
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
    public void updateView(boolean full) {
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
