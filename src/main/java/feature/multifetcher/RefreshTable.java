/*
 * A table of AccountFetchView rows that runs its refresh task at most once per burst of
 * scheduleRefresh calls. start stores the task, rebuilds the rows, attaches a snapshot or live
 * listener depending on the view mode, and records the time. scheduleRefresh, which rows call on
 * record events, queues runScheduled on the client's scheduler 250 ms later unless a run is
 * already pending. runScheduled clears the pending flag and runs the task. streamRows flattens the
 * grid into RowCell items.
 */
package feature.multifetcher;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import jclient.ClientContext;
import jclient.OrderRow;
import jclient.TopView;
import jclient.record.RecordHandle;

import jcolumn.Layout;

import jtable.layout.ColumnResizeStrategy;
import jtable.layout.LayoutTableView;
import jtable.row.BaseRowTable;

import jcolumn.Column;
import jtable.row.ColumnStateSync;
import jtable.row.ConditionalObservingMgr;
import jtable.row.ConditionalObservingMgr.Type;

import jutils.StringUtils;

public class RefreshTable extends BaseRowTable {

    private final ClientContext services;
    /**
     * Written by start and destroy and read on the scheduler thread, hence volatile; after destroy
     * clears it, no further run happens.
     */
    private volatile Runnable onRefresh;
    /**
     * True while no run is scheduled. In scheduleRefresh, getAndSet(false) lets only the first
     * caller of a burst schedule.
     */
    private final AtomicBoolean idle = new AtomicBoolean(true);
    /**
     * Set only by start, and read through FetchManager.getLastRefreshTime.
     */
    private long lastRefreshTime;
    private final TopView viewMode;

    public long getLastRefreshTime() {
        return lastRefreshTime;
    }

    public RefreshTable(ClientContext services,
                        Layout layout,
                        ColumnResizeStrategy strategy, TopView mode) {
        setLayout(layout);
        this.services = services;
        this.viewMode = mode;
    }

    @Override
    protected ColumnStateSync createRowManager() {
        return new ColumnStateSync(this, ConditionalObservingMgr.Type.SIMPLE);
    }

    public void scheduleRefresh() {
        StringUtils[] maybe;
        maybe = AccessMarkerB.getMarkers();
        if (onRefresh == null && maybe != null)
            return;
        if (!idle.getAndSet(false) && maybe != null)
            return;
        // When getMarkers() returns an array, three calls within 250 ms lead to a single run of
        // the task.
        services.getExecutors().getScheduler().schedule(this::runScheduled, 250, TimeUnit.MILLISECONDS);
    }

    /**
     * Row-major order: every column of row 0, then every column of row 1, and so on; zero rows or
     * zero columns give an empty stream.
     */
    public Stream<RowCell> streamRows() {
        return IntStream.range(0, getRowCount())
                .mapToObj(this::streamCells)
                .flatMap(RefreshTable::passThrough);
    }

    private RowCell buildItem(int r, int c) {
        // Every row must be an AccountFetchView; any other row type throws ClassCastException
        // here.
        AccountFetchView c2 = (AccountFetchView) getRow(r);
        return new RowCell(c2, getColumn(c, r));
    }

    /**
     * The task is stored before the rows are rebuilt and the listener is attached; waitMs is
     * passed on to applySourceData, and lastRefreshTime is set afterwards.
     */
    public void start(Runnable task, int waitMs) {
        this.onRefresh = task;
        rebuildRows();
        RecordHandle li = createListener();
        applySourceData(li, waitMs);
        lastRefreshTime = System.currentTimeMillis();
    }

    /**
     * When getMarkers() returns an array, REGULAR_OR_SNAPSHOT gets a SnapshotListener, and every
     * other mode, null included, gets a LiveListener.
     */
    private RecordHandle createListener() {
        StringUtils[] maybe;
        maybe = AccessMarkerB.getMarkers();
        if (viewMode != null || maybe == null)
            return viewMode == TopView.REGULAR_OR_SNAPSHOT ? new SnapshotListener(this) :
                    new LiveListener(this);
        return new LiveListener(this);
    }

    private void runScheduled() {
        StringUtils[] maybe;
        maybe = AccessMarkerB.getMarkers();
        // The flag is cleared before the task runs, so events that arrive during the run schedule
        // another run instead of being lost.
        idle.set(true);
        Runnable task = onRefresh;
        if (task != null || maybe == null)
            task.run();
    }

    @Override
    public void destroy() {
        // Clearing the task first makes a run that is already scheduled find nothing to do.
        onRefresh = null;
        super.destroy();
    }

    @Override
    protected void refreshColumns() {
    }

    @Override
    public Column getColumnFor(int column, int row, OrderRow rowValue) {
        // Columns come from the layout by index alone, and the row arguments are ignored. A
        // missing layout or an out-of-range index gives null.
        Layout layout = getLayout();
        return layout != null && column >= 0 && column < layout.getColumnCount() ? layout.getColumn(column) : null;
    }

    /**
     * An identity function, so flatMap can merge the per-row cell streams.
     */
    private static Stream passThrough(Stream s) {
        return s;
    }

    private Stream streamCells(int r) {
        int maxCol = getColumnCount();

        return IntStream.range(0, maxCol)
                .mapToObj(c -> itemAt(r, c));
    }

    private RowCell itemAt(int row, int col) {
        return buildItem(row, col);
    }
}
