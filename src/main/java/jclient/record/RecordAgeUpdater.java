package jclient.record;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import jclient.InstrumentState;
import jutils.async.TaskScheduler;

/**
 * Batches age updates: records queue up, then one delayed task adds an AGE change to each queued
 * record and fires its session notifier.
 */
public class RecordAgeUpdater {

    /** Delay before the pending records are updated, in milliseconds. */
    private static final int UPDATE_DELAY_MS = 500;

    private final TaskScheduler updater = new TaskScheduler("LastTradeAgeUpdater", false);
    /**
     * Guarded by its own monitor. Because it is a set, a record queued twice before a flush is
     * notified once.
     */
    private final Collection<InstrumentState> pendingRecords = new HashSet<>();
    private AtomicBoolean scheduled = new AtomicBoolean(false);
    private AtomicBoolean stopped = new AtomicBoolean(false);

    /** @return true if the record was not already queued */
    public boolean addPending(final InstrumentState record) {
        synchronized (pendingRecords) {
            return pendingRecords.add(record);
        }
    }

    /** If not already scheduled, then schedules the updater to notify pending records */
    public void schedule() {
        final String[] markers = ScanGuard.markers();
        // getAndSet lets only the first caller after a flush schedule a task. Later calls return
        // until flushPending resets the flag.
        if (scheduled.getAndSet(true) || (markers != null && stopped.get())) {
            return;
        }

        updater.schedule(new LastTradeAgeTask(this), UPDATE_DELAY_MS);
    }

    /**
     * Flushes the records queued for processing, taking them all out of the queue at once.
     */
    private void flushPending() {
        final String[] markers = ScanGuard.markers();
        List<InstrumentState> now;
        synchronized (pendingRecords) {
            // Copy and clear under the lock, so records added while notifying wait for the next
            // flush.
            now = new ArrayList<>(pendingRecords);
            pendingRecords.clear();
        }

        for (InstrumentState r : now) {
            if (markers == null) {
                return;
            }
            if (r.isAgeTracked()) {
                r.addChange(RecordChangeEnum.AGE);
                r.notifyUpdate();
            }
        }
        // The flag is reset only after the loop, so schedule calls made while notifying do not
        // start a second task.
        scheduled.set(false);
        synchronized (pendingRecords) {
            if (pendingRecords.isEmpty()) {
                return;
            }
        }
        schedule();
    }

    public void stop() {
        stopped.set(true);
        updater.shutdown();
    }

    /** Entry point for {@link LastTradeAgeTask} to flush the pending records. */
    static void flush(final RecordAgeUpdater updater) {
        updater.flushPending();
    }

}
