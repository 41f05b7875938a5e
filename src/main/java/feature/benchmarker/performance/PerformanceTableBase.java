/*
 * A tile table showing performance rows for the positions of a partition. Whenever the partition,
 * mode or sort key changes, the rows are rebuilt from scratch by a new PerformanceRowBuilder. Each
 * rebuild destroys the old rows and builder, can carry the selected conIds over, and then
 * reapplies the sort column. setSettings stores an EdtTask and asks the current builder to refresh
 * without rebuilding.
 */
package feature.benchmarker.performance;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JTable;

import jclient.PositionEntry;
import jclient.TableRow;
import jclient.page.grouping.RowGroupFactory;
import jclient.popup.SortType;

import jcolumn.Column;
import jcolumn.LayoutKeys;
import jcolumn.sort.ActionHandler2;
import jcolumn.sort.ComparatorFactory;
import jcolumn.sort.SortController;
import jcolumn.sort.SortKey;
import jcolumn.sort.SortSupport;
import jcolumn.sort.ToggleSortController;

import jfix.ColumnFilter;

import pelbetec.selection.Context;

import veldaren.plaf.ThemeColors;

import jutils.StringUtils;

import portfolio.PortfolioPosition;
import portfolio.RestrictionsColumn;

import feature.benchmarker.index.BenchmarkIndex;
import feature.benchmarker.math.EdtTask;
import feature.benchmarker.partition.PartitionKind;
import feature.desktop.tiles.table.TileTable;

import trader.common.tag.Tags;

public class PerformanceTableBase extends TileTable implements ActionHandler2 {

    /**
     * Together with sortKey and partitionIndexes, mode and rows are the inputs of every rebuild;
     * changing one through its setter rebuilds the table.
     */
    private PerformanceMode mode = PerformanceMode.ALL;
    private List<PortfolioPosition> rows = new ArrayList<>();
    private SortKey sortKey = RestrictionsColumn.DEFAULT_SORT_KEY;
    /**
     * Starts as EdtTask.EMPTY, so getSettings has a value before the first setSettings call.
     */
    private EdtTask settings = EdtTask.EMPTY;
    /**
     * Null until the first rebuild, which is why setSettings and applyPartition check it before
     * use.
     */
    private PerformanceRowBuilder loader;
    private Map<Integer, BenchmarkIndex> partitionIndexes = Collections.emptyMap();

    @Override
    public Context getSelectionContext() {
        return Context.BENCHMARKER_CONTRIBUTION;
    }

    @Override
    public String getTitle() {
        return Tags.PERFORMANCE_TITLE.getText();
    }

    public EdtTask getSettings() {
        return settings;
    }

    @Override
    public boolean isSortable() {
        return true;
    }

    @Override
    public boolean isSortKeyEnabled(SortKey sortKey) {
        return true;
    }

    @Override
    public boolean isGroupingSupported() {
        return true;
    }

    @Override
    public boolean isCollapsible() {
        return true;
    }

    @Override
    public boolean handleSort(SortKey sortKey, int ordr, SortType sortType) {
        return false;
    }

    public PerformanceTableBase() {
        super(LayoutKeys.BENCHMARKER_PERFORMANCE.getKey());
        // This call happens inside the base constructor, so it uses the inherited setFrameRate
        // and not a subclass override.
        super.setFrameRate(99);
    }

    @Override
    public void decorateCell(JTable table, Component component, TableRow row, Column column, int row_idx, int col_idx, boolean selected, boolean focus) {
        super.decorateCell(table, component, row, column, row_idx, col_idx, selected, focus);
        // Plain position rows get the alternate background. Rows that are also a MouseHandler keep
        // the colour set by the base decoration.
        if (row instanceof PositionEntry && !(row instanceof MouseHandler)) {
            component.setBackground(ThemeColors.ALTERNATE_BACKGROUND);
        }
    }

    /**
     * Selected conIds are gathered before clearRows destroys the rows. For example, if rows with
     * conIds 5 and 7 exist and only 5 is selected, {5} is passed to buildRows. With keepSelection
     * false, an empty set is passed.
     */
    private void rebuild(boolean keepSelection) {
        Set<Integer> selection = new HashSet<>();
        if (keepSelection)
            for (TableRow row : getTableRows()) {
                if (row instanceof PositionEntry && row.getSelectionState().isSelected()) {
                    selection.add(((PositionEntry) row).getConId());
                }
            }
        clearRows();
        // A new builder is created on every rebuild with the current sort key; the previous one
        // was destroyed in clearRows.
        loader = new PerformanceRowBuilder(this, sortKey);
        setTableRows(loader.buildRows(rows, partitionIndexes, mode, selection));
        // Sorting is reapplied after the new rows are set, so it acts on the rebuilt rows.
        applySortColumn();
    }

    @Override
    public void clearRows() {
        // Rows are destroyed first, then the builder, and only then does the base class clear its
        // list.
        for (TableRow row : getTableRows())
            row.destroy();
        StringUtils.destroyQuietly(loader);
        super.clearRows();
    }

    private void applySortColumn() {
        Column column = getColumnSet().getColumn(getSortColumnId());
        // Sorting happens only when the column found for the sort column id is a ComparatorFactory
        // with that same id, and a table view exists. A ToggleSortController is deactivated before
        // SortSupport sorts the view, and the negated isSortAscending value is passed along.
        if (column instanceof ComparatorFactory && column.getId() == getSortColumnId()) {
            if (getTableView() != null) {
                SortController keyController = getSortController();
                if (keyController instanceof ToggleSortController) {
                    ((ToggleSortController) keyController).setActive(false);
                }
                SortSupport.sortColumn((ComparatorFactory) column, getTableView(), false, !isSortAscending(), false, false, false, sortKey);
            }
        }
    }

    public void setSettings(EdtTask settings) {
        this.settings = settings;
        if (loader != null) {
            // While the settings task is not in a final state, the sort column is reapplied if the
            // builder reports needsResort. refresh runs either way.
            if (!this.settings.getStatus().getState().isFinal())
                if (loader.needsResort()) {
                    applySortColumn();
                }
            loader.refresh();
        }
    }

    public void setPartitionKeepingSelection(PartitionKind kind, Map<Integer, BenchmarkIndex> indexes) {
        applyPartition(kind, indexes, true);
    }

    public void setPartition(PartitionKind kind, Map<Integer, BenchmarkIndex> indexes) {
        applyPartition(kind, indexes, false);
    }

    /**
     * The rows list is refilled in place with the kind's positions under the default column
     * filter. The old builder is cancelled before rebuild destroys it and creates a new one.
     */
    private void applyPartition(PartitionKind kind, Map<Integer, BenchmarkIndex> indexes, boolean keepSelection) {
        rows.clear();
        rows.addAll(kind.getPositions(Arrays.asList(ColumnFilter.DEFAULT)));
        this.partitionIndexes = indexes;
        if (loader != null) {
            loader.cancel();
        }
        rebuild(keepSelection);
    }

    public void setMode(PerformanceMode mode) {
        // Compared by identity; the same mode is a no-op.
        if (this.mode != mode) {
            this.mode = mode;
            rebuild(false);
        }
    }

    @Override
    public RowGroupFactory getGroupFactory() {
        // Grouping is offered only when the sort key is a RestrictionsColumn; any other key gives
        // null.
        SortKey sortKey = getSortKey();
        if (sortKey instanceof RestrictionsColumn) {
            return ((RestrictionsColumn) sortKey).getGroupFactory();
        }
        return null;
    }

    @Override
    public SortKey getSortKey() {
        return sortKey;
    }

    @Override
    public void setSortKey(SortKey sortKey) {
        // Identity check: setting the same key again causes no rebuild.
        if (this.sortKey != sortKey) {
            this.sortKey = sortKey;
            rebuild(false);
        }
    }

    @Override
    public void refreshSortKey() {
        // Passes the current key, so the base setSortKey rebuilds nothing. An override such as
        // TiledPerformanceTable.setSortKey still runs its own steps, which save the key.
        setSortKey(sortKey);
    }

    @Override
    protected void disposeValue(Object value) {
        // Null values are skipped. PositionEntry values are released before the base disposal
        // runs.
        if (value == null)
            return;
        if (value instanceof PositionEntry) {
            ((PositionEntry) value).release();
        }
        super.disposeValue(value);
    }
}
