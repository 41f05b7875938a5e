package trader.rebalance.portfolio;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import javax.swing.JTable;
import javax.swing.Timer;

import feature.partitions.Model2;
import feature.partitions.PartitionManager;
import feature.partitions.Position;

import jalrotor.def.AccountSpec;

import jclient.TableRow;

import jcolumn.Layout;

import trader.common.data.table.PortfolioDataModel;

/**
 * A rebalance table that shows only the rows its filter accepts, used where the portfolio filter
 * is on. Rows the filter rejects are kept aside and come back when the filter changes or is
 * cleared.
 */
public class FilteredPortfolioModel extends PortfolioTableModel {
    private static final long serialVersionUID = 1L;

    private final List<PortfolioRebalanceRow> hidden = new ArrayList<>();
    private Predicate<PortfolioRebalanceRow> filter;

    /** Delay, in ms, of the row refresh that follows position changes. */
    private static final int REFRESH_DELAY = 250;

    /** The partition the table belongs to. */
    final Partition partition = new Partition();
    /** Ids of the positions changed since the last flush; synchronized on the set itself. */
    final Set<Integer> changedIds = new LinkedHashSet<>();
    /** Tells its listeners the ids of the rows a flush updated. */
    final jutils.Notifier<Set<Integer>> changeNotifier = new jutils.Notifier<>();
    /** Shows the rows again a moment after the last position change (one shot). */
    final Timer refreshTimer;
    /** Set once all rows were built again after a reload. */
    volatile boolean rebuilt;
    /** The empty row the user fills in, kept across rebuilds, and where it stands (-1: last). */
    private TableRow entryRow;
    private int entryRowIndex = -1;

    public FilteredPortfolioModel(RebalancePanel panel, Layout layout, PortfolioDataModel dataModel) {
        super(panel, layout, dataModel);
        refreshTimer = new Timer(REFRESH_DELAY, e -> refreshRows());
        refreshTimer.setRepeats(false);
    }

    /** The manager of the portfolio's partitions. */
    static PartitionManager getPartitionManager() {
        return PartitionManager.getInstance();
    }

    /**
     * Whether the change concerns the table: a reload always does, a position change when the
     * position's account is the partition's account (any account while the table has none).
     */
    static boolean acceptsEvent(FilteredPortfolioModel model, javax.swing.event.ChangeEvent event) {
        if (model == null || !(event instanceof PositionChange)) {
            return false;
        }
        PositionChange change = (PositionChange) event;
        Position position = change.getPosition();
        if (position == null) {
            return change.isReload();
        }
        AccountSpec own = model.partition.getAccount();
        if (own == null) {
            own = model.getAccountSpec();
        }
        if (own == null || own.isEmpty() || own.isAll()) {
            return true;
        }
        AccountSpec account = position.getAccount();
        return account != null && own.getAccountId() != null && own.getAccountId().equals(account.getAccountId());
    }

    /** A change of the positions the table shows, as its change listener gets it. */
    interface PositionChange {
        /** The position that changed; null when all rows must be built again. */
        Position getPosition();

        /** Whether all rows must be built again. */
        boolean isReload();
    }

    /**
     * The partition (model node) the table belongs to, and whether the rows are narrowed to that
     * partition's account. Equal to another partition of the same node, and to the node itself.
     */
    static final class Partition {
        private volatile Model2 node;
        private volatile boolean filtered;

        Model2 getNode() {
            return node;
        }

        void setNode(Model2 node) {
            this.node = node;
        }

        /** Whether the rows are narrowed to the partition's account. */
        boolean isFiltered() {
            return filtered && node != null;
        }

        void setFiltered(boolean filtered) {
            this.filtered = filtered;
        }

        /** The account of the partition's node; null without a node. */
        AccountSpec getAccount() {
            Model2 current = node;
            return current != null ? current.getAccount() : null;
        }

        @Override
        public boolean equals(Object other) {
            Model2 current = node;
            if (other instanceof Partition) {
                Model2 theirs = ((Partition) other).node;
                return current == null ? theirs == null : current.equals(theirs);
            }
            return current != null && other instanceof Model2 && current.equals(other);
        }

        @Override
        public int hashCode() {
            Model2 current = node;
            return current != null ? current.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "Partition[" + node + (filtered ? ", filtered" : "") + "]";
        }
    }

    /** Puts the table in the partition; when filtered only rows of the partition's account are shown. */
    public void setPartition(Model2 node, boolean filtered) {
        partition.setNode(node);
        partition.setFiltered(filtered);
        AccountSpec account = partition.getAccount();
        if (filtered && account != null && account.getAccountId() != null) {
            String id = account.getAccountId();
            setFilter(row -> row.getAccountSpec() == null || id.equals(row.getAccountSpec().getAccountId()));
        } else {
            clearFilter();
        }
    }

    /** Shows the rows of the partition again with the current filter and totals. */
    public void refreshPartition() {
        updateFilters();
        refreshTotals();
    }

    /** Puts every row, shown or kept aside, through the current filter again. */
    public void updateFilters() {
        Predicate<PortfolioRebalanceRow> current;
        synchronized (this) {
            current = filter;
        }
        setFilter(current);
    }

    /** The columns changed: the table lays them out again. */
    public void updateColumns() {
        updateLayout();
    }

    /** Paints the column headers again, e.g. after the totals changed. */
    public void updateHeader() {
        JTable table = getTable();
        if (table != null && table.getTableHeader() != null) {
            table.getTableHeader().repaint();
        }
    }

    /** Drops the rows kept aside and the pending changes, before the rows are built again. */
    public void reset() {
        synchronized (this) {
            hidden.clear();
        }
        synchronized (changedIds) {
            changedIds.clear();
        }
        refreshTimer.stop();
    }

    /** Shows the rows unsorted again. */
    public void resetSort() {
        JTable table = getTable();
        if (table != null && table.getRowSorter() != null) {
            table.getRowSorter().setSortKeys(null);
        }
    }

    /**
     * Builds the rows again from the positions, keeping the empty row the user fills in at the
     * index (-1: after the last row).
     */
    public void runTask(TableRow entryRow, int index) {
        synchronized (this) {
            this.entryRow = entryRow;
            this.entryRowIndex = index;
        }
        rebuildRows();
    }

    /** The empty row the user fills in; null before the first rebuild. */
    public synchronized TableRow getEntryRow() {
        return entryRow;
    }

    /** Where the empty entry row stands; -1 after the last row. */
    public synchronized int getEntryRowIndex() {
        return entryRowIndex;
    }

    /** The position's quantity changed or it went away: its row follows, the totals come with the next refresh. */
    public void updatePosition(Position position, jutils.Quantity quantity, boolean removal) {
        if (position == null) {
            return;
        }
        updatePosition(position.getConid(), removal ? jutils.Quantity.ZERO : quantity, !removal, true);
    }

    /** The model index of the row of the id: the contract id, or -1 for the aggregate (parent) row. */
    private int indexOfId(int id) {
        Object parent = getParentRow();
        for (int i = 0; i < getRowCount(); i++) {
            PortfolioRebalanceRow row = getRowAt(i);
            if (row == null) {
                continue;
            }
            if (id == -1 ? row == parent : row.getInstrument() != null && row.getInstrument().getConid() == id) {
                return i;
            }
        }
        return -1;
    }

    /** Whether the table shows a row of the id (contract id, or -1 for the aggregate row). */
    public boolean containsRow(int id) {
        return indexOfId(id) >= 0;
    }

    /** Whether the row of the id is selected in the table. */
    public boolean isRowSelected(int id) {
        JTable table = getTable();
        int index = indexOfId(id);
        if (table == null || index < 0) {
            return false;
        }
        int view = table.convertRowIndexToView(index);
        return view >= 0 && table.isRowSelected(view);
    }

    /** Selects the row of the id and scrolls to it. */
    public void selectRow(int id) {
        JTable table = getTable();
        int index = indexOfId(id);
        if (table == null || index < 0) {
            return;
        }
        int view = table.convertRowIndexToView(index);
        if (view >= 0) {
            table.getSelectionModel().setSelectionInterval(view, view);
            table.scrollRectToVisible(table.getCellRect(view, 0, true));
        }
    }

    private final RowSelection rowSelection = new RowSelection();

    /** The selection of the table's rows. */
    public RowSelection getRowSelection() {
        return rowSelection;
    }

    /** The selection of the table's rows, as the change listener reads it. */
    public final class RowSelection {
        /** Whether the user is still changing the selection (dragging over rows). */
        public boolean isAdjusting() {
            JTable table = getTable();
            return table != null && table.getSelectionModel().getValueIsAdjusting();
        }

        /** The contract ids of the selected rows. */
        public Set<Integer> getSelectedIds() {
            Set<Integer> ids = new HashSet<>();
            JTable table = getTable();
            if (table == null) {
                return ids;
            }
            for (int view : table.getSelectedRows()) {
                int index = table.convertRowIndexToModel(view);
                PortfolioRebalanceRow row = index >= 0 && index < getRowCount() ? getRowAt(index) : null;
                if (row != null && row.getInstrument() != null) {
                    ids.add(row.getInstrument().getConid());
                }
            }
            return ids;
        }
    }

    /** Updates the rows of the positions changed since the last flush and tells the listeners their ids. */
    public void flushChanges() {
        Set<Integer> ids;
        synchronized (changedIds) {
            if (changedIds.isEmpty()) {
                return;
            }
            ids = new LinkedHashSet<>(changedIds);
            changedIds.clear();
        }
        for (Integer id : ids) {
            int index = indexOfId(id);
            if (index >= 0) {
                updateRow(index);
            }
        }
        changeNotifier.publish(ids);
    }

    /** Whether the filter accepts the row; every row passes while no filter is set. */
    public synchronized boolean accepts(PortfolioRebalanceRow row) {
        return filter == null || filter.test(row);
    }

    /** Rows the filter rejects are kept aside instead of shown; -1 for those. */
    @Override
    public int addRow(PortfolioRebalanceRow row) {
        if (row != null && !accepts(row)) {
            synchronized (this) {
                hidden.add(row);
            }
            return -1;
        }
        return super.addRow(row);
    }

    /** Shows only the rows the filter accepts; null shows them all. */
    public void setFilter(Predicate<PortfolioRebalanceRow> filter) {
        List<PortfolioRebalanceRow> all;
        synchronized (this) {
            this.filter = filter;
            all = new ArrayList<>(getRowModel().getRows());
            all.addAll(hidden);
            hidden.clear();
        }
        clearRows();
        for (PortfolioRebalanceRow row : all) {
            addRow(row);
        }
        refreshTotals();
    }

    public synchronized boolean isFiltered() {
        return filter != null;
    }

    /** Shows every row again. */
    public void clearFilter() {
        setFilter(null);
    }

    /** The rows the filter keeps from view. */
    public synchronized List<PortfolioRebalanceRow> getHiddenRows() {
        return new ArrayList<>(hidden);
    }

    /** The P&L figures the rebalance tables ask of the portfolios that feed them. */
    static final java.util.EnumSet<feature.partitions.PortfolioPartitionPnLKind> PNL_KINDS = java.util.EnumSet.of(
        feature.partitions.PortfolioPartitionPnLKind.DAILY_PNL,
        feature.partitions.PortfolioPartitionPnLKind.DAILY_TODAY_ONLY_PNL,
        feature.partitions.PortfolioPartitionPnLKind.REALIZED_PNL,
        feature.partitions.PortfolioPartitionPnLKind.UNREALIZED_PNL,
        feature.partitions.PortfolioPartitionPnLKind.MARKET_VALUE,
        feature.partitions.PortfolioPartitionPnLKind.DELTA_DOLLARS,
        feature.partitions.PortfolioPartitionPnLKind.DLV,
        feature.partitions.PortfolioPartitionPnLKind.DIVIDENDS,
        feature.partitions.PortfolioPartitionPnLKind.SLB,
        feature.partitions.PortfolioPartitionPnLKind.INDEX_DELTA,
        feature.partitions.PortfolioPartitionPnLKind.THETA,
        feature.partitions.PortfolioPartitionPnLKind.VEGA
    );

    private static final PositionLoader POSITION_LOADER = new PositionLoader();

    /** The portfolio that last fed the table; null before the first. */
    private volatile feature.partitions.Portfolio portfolio;

    /** Loads the positions of the partitions before the tables apply them. */
    static PositionLoader getPositionService() {
        return POSITION_LOADER;
    }

    /** Where partition events reach the tables: the event thread, where table models are changed. */
    static java.util.concurrent.Executor getDispatcher() {
        return java.awt.EventQueue::invokeLater;
    }

    /** The portfolio that feeds the table from now on; the rows are built again from its data. */
    static void registerPortfolio(FilteredPortfolioModel owner, feature.partitions.Portfolio portfolio, boolean inverted) {
        owner.portfolio = portfolio;
        owner.rebuilt = false;
        owner.partition.setNode(portfolio == null ? null : portfolio.getModel());
    }

    /**
     * Applies the loaded positions (contract id to position) of the portfolio: held contracts get
     * or update their rows, removed contracts go to zero. The totals follow once.
     */
    @SuppressWarnings("rawtypes")
    static void applyPortfolioData(FilteredPortfolioModel owner, feature.partitions.Portfolio portfolio, java.util.Map loaded, boolean inverted) {
        if (portfolio != owner.portfolio) {
            return;
        }
        List<Object> positions;
        synchronized (loaded) {
            positions = new ArrayList<>(loaded.values());
        }
        for (Object value : positions) {
            Position position = (Position) value;
            owner.updatePosition(position.getConid(), position.quantity(feature.combo.position.ComboPositionAggregation.NONE), true, true);
            owner.markChanged(position.getConid());
        }
        for (Integer conid : portfolio.getRemovedContracts()) {
            owner.updatePosition(conid, jutils.Quantity.ZERO, false, true);
            owner.markChanged(conid);
        }
        owner.refreshTotals();
    }

    /** Narrows the rows to the node's partition when partitions are shown (the feed is not inverted). */
    static void addPartition(FilteredPortfolioModel owner, feature.partitions.PortfolioNode node, boolean inverted) {
        if (node == null || node.isClosed()) {
            return;
        }
        owner.setPartition(node.getModel(), !inverted);
    }

    /** Applies the positions an event changed; rows narrowed to a partition take only its account's positions. */
    static void applyEvent(FilteredPortfolioModel owner, feature.partitions.PartitionEvent event, boolean inverted) {
        for (Position position : event.changedPositions()) {
            if (!inverted && !owner.ownsPosition(position)) {
                continue;
            }
            jutils.Quantity quantity = position.quantity(feature.combo.position.ComboPositionAggregation.NONE);
            owner.updatePosition(position, quantity, !jutils.Quantity.isNonZero(quantity));
            owner.markChanged(position.getConid());
        }
        owner.refreshTotals();
    }

    /**
     * Applies the positions of an event as put in slots: a slot with a contract gives that contract
     * a row, a slot still holding a key updates the row of that contract id.
     */
    static void applySlots(FilteredPortfolioModel owner, feature.partitions.PartitionEvent event, feature.partitions.PositionSlots slots, boolean inverted) {
        List<Position> positions = event.getPositions();
        for (int i = 0; i < positions.size() && i < slots.size(); i++) {
            Position position = positions.get(i);
            if (!inverted && !owner.ownsPosition(position)) {
                continue;
            }
            if (slots.isModel(i)) {
                owner.addContract(slots.getModel(i));
            }
            int conid = slots.isInteger(i) ? slots.getInteger(i) : position.getConid();
            owner.updatePosition(conid, position.quantity(feature.combo.position.ComboPositionAggregation.NONE), true, true);
            owner.markChanged(conid);
        }
        owner.refreshTotals();
    }

    /** All rows were built from the loaded data: the changed rows are shown after the refresh delay. */
    public void onDataLoaded() {
        rebuilt = true;
        refreshTimer.restart();
    }

    /** Whether the position belongs to the table's partition account (any while the table has none). */
    private boolean ownsPosition(Position position) {
        AccountSpec own = partition.getAccount();
        if (own == null || own.getAccountId() == null || own.isAll()) {
            return true;
        }
        AccountSpec account = position.getAccount();
        return account != null && own.getAccountId().equals(account.getAccountId());
    }

    private void markChanged(int conid) {
        synchronized (changedIds) {
            changedIds.add(conid);
        }
        if (rebuilt) {
            refreshTimer.restart();
        }
    }

}
