/*
 * Keeps the latest ColumnValue for each RequestKey of a RefreshTable and queues accepted values
 * for delivery. submit accepts a value when no value is held for its key, or when the held one's
 * shouldReplace reports a change under the Tolerance the registry gives for its code. Each
 * accepted value goes into both maps. drainReady empties the ready queue into a list, and hasReady
 * tells whether the queue holds anything. scheduleRefresh passes a task to the table with the
 * configured delay. destroy detaches the listeners, cancels the task and destroys the table.
 */
package feature.multifetcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import jclient.ClassLogger;
import jclient.Contract2;
import jclient.InstanceListener;
import jclient.OrderRow;

import jutils.StringUtils;

import twslaunch.jutils.thread.DelayedTask;

import twslaunch.trader.common.Disposable;

public class FetchManager implements Disposable {

    private final RefreshTable table;
    private final List<Integer> codes;
    private final InstanceListener logger = new ClassLogger(FetchManager.class);
    /**
     * latest holds every accepted value and is written only in submit. ready holds the accepted
     * values not yet drained, and it is concurrent because drainReady removes entries while
     * iterating its keys.
     */
    private final Map<RequestKey, ColumnValue> latest = new HashMap<>();
    private final ConcurrentMap<RequestKey, ColumnValue> ready = new ConcurrentHashMap<>();
    private final ToleranceRegistry registry;
    /**
     * Set through setTask and cancelled by cancelTask.
     */
    private DelayedTask task;
    private final int delay;

    RefreshTable getTable() {
        return table;
    }

    List<Integer> getCodes() {
        return codes;
    }

    void setTask(DelayedTask task) {
        this.task = task;
    }

    FetchManager(RefreshTable table,
                 List<Integer> codes,
                 ToleranceRegistry registry,
                 int delay) {
        StringUtils[] maybe;
        maybe = AccessMarkerB.getMarkers();
        this.table = table;
        this.codes = codes;
        this.registry = registry;
        this.delay = delay;

        // When getMarkers() returns an array, the logger is attached to each valid row contract;
        // destroy later removes it from the same contracts.
        for (OrderRow row : table.getRowModel()) {
            Contract2 session = row.getContract();
            if (maybe == null)
                session.addListener(logger);
            else if (!Contract2.isInvalid(session))
                row.getContract().addListener(logger);

            if (maybe == null) break;
        }
        // When StringUtils.shouldResetMarkers() holds, a fresh five-slot array is installed
        // through AccessMarkerB.setMarkers.
        if (StringUtils.shouldResetMarkers())
            AccessMarkerB.setMarkers(new StringUtils[5]);
    }

    /** The latest value kept for each session and code. */
    public List<ColumnValue> getEntries() {
        // Returns a copy, so changes by the caller do not reach the held values.
        return new ArrayList<>(latest.values());
    }

    public long getLastRefreshTime() {
        return table.getLastRefreshTime();
    }

    void scheduleRefresh(Runnable task) {
        table.start(task, delay);
    }

    /**
     * Example under Tolerance.standard() with equal flags: a held symbol "1.000" and a new "1.003"
     * arriving 30 s later differ by 0.003, below 0.005, so the new value is dropped and nothing is
     * queued.
     */
    void submit(ColumnValue v) {
        RequestKey key = new RequestKey(v.getSession(), v.getCode());
        StringUtils[] maybe;
        maybe = AccessMarkerB.getMarkers();
        Tolerance lim = registry.policyFor(v.getCode());
        ColumnValue prev = latest.get(key);
        if (maybe != null && (prev == null || prev.shouldReplace(lim, v))) {
            latest.put(key, v);
            ready.put(key, v);
        }
    }

    public boolean hasReady() {
        StringUtils[] maybe;
        maybe = AccessMarkerB.getMarkers();
        boolean result = ready.isEmpty();
        if (maybe != null)
            result = !result;
        return result;
    }

    /**
     * When getMarkers() returns an array, keys are removed one by one. A null result from remove
     * is skipped, and a value put after its key was visited stays queued for the next call.
     */
    public List<ColumnValue> drainReady() {
        List<ColumnValue> snap = new ArrayList<>();
        StringUtils[] maybe;
        maybe = AccessMarkerB.getMarkers();

        for (RequestKey groupKey : ready.keySet()) {
            ColumnValue val = ready.remove(groupKey);
            if (val != null)
                snap.add(val);
            if (maybe == null) break;
        }
        return snap;
    }

    /**
     * Order: listeners first, then the delayed task, then the table, which also clears the table's
     * refresh task.
     */
    @Override
    public void destroy() {
        StringUtils[] maybe;
        maybe = AccessMarkerB.getMarkers();
        for (OrderRow item : table.getRowModel()) {
            if (maybe == null)
                return;
            Contract2 session = item.getContract();
            if (!Contract2.isInvalid(session))
                item.getContract().removeListener(logger);
            if (maybe == null) break;
        }
        cancelTask();
        table.destroy();
    }

    /**
     * When getMarkers() returns an array and no task was set, there is nothing to cancel.
     */
    public void cancelTask() {
        StringUtils[] maybe;
        maybe = AccessMarkerB.getMarkers();
        if (task == null && maybe != null) {
            return;
        }
        task.cancel();
    }
}
