package feature.benchmarker.performance;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Timer;

import feature.benchmarker.index.BenchmarkIndex;
import feature.benchmarker.math.EdtTask;

import jalrotor.def.AccountSpec;

import jclient.OrderRow;

import jcolumn.sort.SortKey;

import portfolio.PortfolioPosition;

/**
 * Builds the rows of a performance table from the positions of a partition and keeps them up to
 * date: a refresh recomputes their values, and the table re-sorts when a value moved since the
 * last sort. A cancelled builder no longer touches its rows.
 */
class PerformanceRowBuilder implements AutoCloseable {

    private final PerformanceTableBase table;
    private final SortKey sortKey;
    private final List<PerformancePositionRow> rows = new ArrayList<>();
    /** The values the rows had when last sorted, by row. */
    private final Map<PerformancePositionRow, Double> sortedValues = new HashMap<>();
    private volatile boolean cancelled;
    private long lastRefresh;
    private Timer pendingRefresh;

    PerformanceRowBuilder(PerformanceTableBase table, SortKey sortKey) {
        this.table = table;
        this.sortKey = sortKey;
    }

    public SortKey getSortKey() {
        return sortKey;
    }

    /**
     * One row per position the mode lists, with the index of the position's partition (by conid);
     * rows of the selected contracts come back selected. Rows are ordered by their return, largest
     * first when the sort key says so; rows without a return go last.
     */
    List<OrderRow> buildRows(List<PortfolioPosition> positions, Map<Integer, BenchmarkIndex> indexes, PerformanceMode mode, Set<Integer> selection) {
        rows.clear();
        sortedValues.clear();
        EdtTask task = table.getSettings();
        AccountSpec account = task != null ? task.getAccountSpec() : null;
        for (PortfolioPosition position : positions) {
            if (position == null || position.getContract() == null) {
                continue;
            }
            int conid = position.getContract().getConid();
            BenchmarkIndex index = indexes != null ? indexes.get(conid) : null;
            PerformancePositionRow row = new PerformancePositionRow(table, position, index, account);
            double value = row.getValue();
            boolean known = value != Double.MAX_VALUE;
            if (mode != PerformanceMode.ALL && (!known || !mode.accepts(value))) {
                continue;
            }
            if (selection != null && selection.contains(conid)) {
                row.select();
            }
            rows.add(row);
        }
        final boolean descending = sortKey != null && sortKey.isDescending();
        Collections.sort(rows, new Comparator<PerformancePositionRow>() {
            @Override
            public int compare(PerformancePositionRow a, PerformancePositionRow b) {
                double va = a.getValue();
                double vb = b.getValue();
                if (va == Double.MAX_VALUE || vb == Double.MAX_VALUE) {
                    return Boolean.compare(va == Double.MAX_VALUE, vb == Double.MAX_VALUE);
                }
                return descending ? Double.compare(vb, va) : Double.compare(va, vb);
            }
        });
        rememberValues();
        return new ArrayList<OrderRow>(rows);
    }

    /** Whether a row's return moved since the rows were last sorted; the new values count as sorted. */
    boolean needsResort() {
        if (cancelled) {
            return false;
        }
        boolean moved = false;
        for (PerformancePositionRow row : rows) {
            Double before = sortedValues.get(row);
            if (before == null || Double.compare(before, row.getValue()) != 0) {
                moved = true;
                break;
            }
        }
        if (moved) {
            rememberValues();
        }
        return moved;
    }

    /**
     * Recomputes the values of the rows and redraws them, at most as often as the table's frame
     * rate allows: a refresh that comes too soon is done once when the frame is due. A table that
     * does not stream is not refreshed.
     */
    void refresh() {
        if (cancelled || rows.isEmpty() || !table.isStreaming()) {
            return;
        }
        int rate = table.getFrameRate();
        long interval = rate > 0 ? 1000L / rate : 0L;
        long elapsed = System.currentTimeMillis() - lastRefresh;
        if (elapsed < interval) {
            scheduleRefresh((int) (interval - elapsed));
            return;
        }
        lastRefresh = System.currentTimeMillis();
        for (PerformancePositionRow row : rows) {
            row.recalculate();
        }
        table.fireTableRowsUpdated(0, table.getRowCount() - 1);
    }

    /** Refreshes once after the delay, unless a refresh is already waiting. */
    private void scheduleRefresh(int delay) {
        if (pendingRefresh != null) {
            return;
        }
        Timer timer = new Timer(Math.max(1, delay), new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                pendingRefresh = null;
                refresh();
            }
        });
        timer.setRepeats(false);
        pendingRefresh = timer;
        timer.start();
    }

    /** The builder was replaced: it leaves its rows alone from now on. */
    void cancel() {
        cancelled = true;
    }

    /** Cancels the builder and forgets its rows; the table disposes a builder it replaced. */
    @Override
    public void close() {
        cancel();
        if (pendingRefresh != null) {
            pendingRefresh.stop();
            pendingRefresh = null;
        }
        rows.clear();
        sortedValues.clear();
    }

    private void rememberValues() {
        sortedValues.clear();
        for (PerformancePositionRow row : rows) {
            sortedValues.put(row, row.getValue());
        }
    }
}
