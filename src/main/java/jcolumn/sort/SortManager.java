package jcolumn.sort;

import java.util.concurrent.PriorityBlockingQueue;

import javax.swing.SwingUtilities;

import jclient.AppContext;
import jclient.BlotterComponent;
import jclient.Contract2;
import jclient.record.MarketRecord;

import jtable.basic.PageColumnModel;

/**
 * Sorts a page again once fresh market data has come for one of its rows from the contract the
 * manager follows. Refreshes run on the application's task queue; while the row's data is still a
 * snapshot coming in, a refresh waits for it (see RefreshTask). Queued refreshes are kept in one
 * shared queue, oldest first.
 */
public class SortManager {

    private static final PriorityBlockingQueue<SortableItem> QUEUE = new PriorityBlockingQueue<>();

    private final BlotterComponent page;
    private final MarketRecord row;
    private final Contract2 provider;
    private final int priority;
    private final boolean manual;
    private final EntryComparable key;
    private volatile long timestamp;
    private volatile Boolean snapshotFlag;
    private volatile boolean pending;
    private volatile boolean disposed;

    /**
     * A manager that sorts the page again when the provider's data for the row changes; manual
     * refreshes do not wait for a snapshot to finish.
     */
    public SortManager(BlotterComponent page, MarketRecord row, Contract2 provider, int priority, boolean manual) {
        this.page = page;
        this.row = row;
        this.provider = provider;
        this.priority = priority;
        this.manual = manual;
        this.key = new EntryComparable(this, new SortMarker2());
    }

    /** Queues a refresh of the page's sort; forced does not wait for a running snapshot. */
    public void refresh(boolean forced) {
        if (disposed) {
            return;
        }
        timestamp = System.currentTimeMillis();
        pending = true;
        QUEUE.remove(key);
        QUEUE.add(key);
        getTracker(this).post(new RefreshTask(this, forced));
    }

    /** Stops the manager: refreshes still queued do nothing. */
    public void dispose() {
        disposed = true;
        pending = false;
        QUEUE.remove(key);
    }

    static int priorityOf(SortManager manager) {
        return manager.priority;
    }

    static long timestampOf(SortManager manager) {
        return manager.timestamp;
    }

    static MarketRecord getRow(SortManager manager) {
        return manager.row;
    }

    static Contract2 getProvider(SortManager manager) {
        return manager.provider;
    }

    /** Whether the last refresh waited for a snapshot; null before the first. */
    static Boolean getSnapshotFlag(SortManager manager) {
        return manager.snapshotFlag;
    }

    static void setSnapshotFlag(SortManager manager, Boolean flag) {
        manager.snapshotFlag = flag;
    }

    /** The refreshes waiting to run, of all managers. */
    static PriorityBlockingQueue<SortableItem> getQueue() {
        return QUEUE;
    }

    static SortableItem getKey(SortManager manager) {
        return manager.key;
    }

    static boolean isDisposed(SortManager manager) {
        return manager.disposed;
    }

    /** The queue the refreshes run on. */
    static AppContext.TaskQueue getTracker(SortManager manager) {
        return AppContext.getTaskQueue();
    }

    /** Whether a refresh was asked for and has not run yet. */
    static boolean hasPending(SortManager manager) {
        return manager.pending;
    }

    static boolean isManual(SortManager manager) {
        return manager.manual;
    }

    /** Sorts the page's rows again by the column it is sorted by, with the column's new values. */
    static void applySort(SortManager manager) {
        SwingUtilities.invokeLater(() -> {
            PageColumnModel table = manager.page == null ? null : manager.page.getColumnModel();
            if (manager.disposed || table == null || !SortSupport.isSortingEnabled(table)) {
                return;
            }
            MissingContractDetailsColumn<?> data = ((SortContext<?>) table.getModel()).getColumnData();
            if (data != null && data.getFactory() != null) {
                data.refresh();
                ((Sortable) table).sort();
                table.refreshRows();
            }
        });
    }

    /** Ends the refresh: takes it off the queue and has the page draw its rows again. */
    static void execute(SortManager manager) {
        QUEUE.remove(manager.key);
        manager.pending = false;
        if (!manager.disposed && manager.page != null) {
            SwingUtilities.invokeLater(manager.page::fireTableDataChanged);
        }
    }
}
