/*
 * Keeps one account's cash activity records for a single date, keyed by record key, and persists
 * them through a RecordStore obtained from the client's storage service. Live records enter
 * through addRecord, which publishes them to the activity window and event log, marks the set
 * dirty and schedules a delayed write. restoreRecords reads saved lines back through addRecord
 * with eod set, so restored records are neither republished nor rescheduled for writing. All
 * access to the map and the dirty flag is synchronized on the instance, and destroy performs a
 * final flush and releases the store.
 */
package talrenex;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.message.Message;
import org.apache.logging.log4j.util.MessageSupplier;

import jclient.ClientContext;
import twslaunch.jutils.thread.DelayedTask;
import twslaunch.trader.common.Disposable;

public class CashActivityRecords implements Disposable {
    private static final Logger LOGGER = LogManager.getLogger(CashActivityRecords.class);

    private static final int TIMEOUT_MS = 5000;

    private static ClientContext client() { return ClientContext.getInstance(); }

    private final Map<String, CashActivityRecord> records = new HashMap<>();

    private final RecordStore store;

    private final boolean inMemoryOnly;

    private final LocalDate date;

    private final String day;

    private boolean dirty;

    /**
     * Created with a 5000 ms timeout and a FlushTask bound to this instance; cancelled first in
     * destroy.
     */
    private final DelayedTask writeScheduler = DelayedTask.create(TIMEOUT_MS, new FlushTask(this));

    CashActivityRecords(String account, String subPath, boolean simulate) {
        store = client().services()
                .storage()
                .forAccount(account)
                .cashActivityStore();

        inMemoryOnly = client().isInMemoryOnly();
        date = jutils.DateUtils.parseDate(subPath);
        day = account;
    }

    /**
     * Returns false and stores nothing when the key is already present. With eod true the record
     * is only stored, which restoreRecords relies on so replayed lines are not published again or
     * written back.
     */
    synchronized boolean addRecord(CashActivityRecord record, boolean eod) {
        // a record whose amount is Double.MAX_VALUE is rejected like a duplicate
        var old = Double.MAX_VALUE != record.amount() ? records.get(record.key()) : record;
        if (old != null) {
            return false;
        }
        records.put(record.key(), record);

        if (!eod) {
            publishRecord(record);
            dirty = true;
            if (!inMemoryOnly) {
                // In memory-only mode nothing is ever written, so no write is scheduled even
                // though dirty is set.
                writeScheduler.schedule();
            }
        }
        return true;
    }

    public synchronized void clearRecords() {
        records.clear();
    }

    @Override public void destroy() {
        writeScheduler.cancel();
        synchronized (this) {
            // Mirrors the early-return test in flushRecords so the store is released exactly once.
            // For example, with persistence enabled and three records, this is false, flushRecords
            // writes the records and returns without releasing, and the store is released below.
            boolean releasedByFlush = inMemoryOnly || records.isEmpty() || !ModeFlags.isPersistenceEnabled();
            flushRecords();
            if (!releasedByFlush) {
                store.release();
            }
        }
    }

    private synchronized void flushRecords() {
        // When nothing can or should be persisted, the store is released here instead of being
        // written.
        if (inMemoryOnly || records.isEmpty() || !ModeFlags.isPersistenceEnabled()) {
            store.release();
            return;
        }
        if (!dirty) {
            return;
        }

        // Every record in the map is rewritten, not only the ones added since the last flush.
        try (var writer = store.openWriter(true, date)) {
            for (var rec : records.values()) {
                writer.write(rec.toString());
            }
        } catch (Exception e) {
            LOGGER.error((MessageSupplier) this::writeFailedMessage, e);
        }
        // Cleared after a failed write as well, so a failed batch is not retried until another
        // record is added.
        dirty = false;
    }

    /**
     * Returns true in memory-only mode without reading anything. It returns false when no saved
     * data exists for the date or persistence is disabled. Otherwise it returns true if at least
     * one line was read, even when every line was rejected as a duplicate.
     */
    public synchronized boolean restoreRecords() {
        if (inMemoryOnly) {
            return true;
        }
        if (!store.exists(date, true)) {
            return false;
        }
        if (!ModeFlags.isPersistenceEnabled()) {
            return false;
        }

        LOGGER.info("Cash activity restoration began for {}", date);
        var log = client().services()
                .activityEventLog();
        // true once at least one line has been read
        boolean restored = false;
        try (var reader = store.openReader(date)) {
            String record;
            while ((record = reader.readLine()) != null) {
                var rec = new CashActivityRecord(record);
                if (addRecord(new CashActivityRecord(record), true)
                        && log != null) {
                    log.onRestored(rec);
                }
                restored = true;
            }
        } catch (Exception e) {
            // The MessageSupplier is only invoked when the error is actually logged, so the
            // message is built lazily.
            LOGGER.error((MessageSupplier) this::readFailedMessage, e);
        } finally {
            LOGGER.info("Cash activity restoration ended for {}", date);
        }
        return restored;
    }

    private void publishRecord(CashActivityRecord rec) {
        ActivityPublisher publisher = inMemoryOnly ? null : client().ui().activity()
                .getWindow();
        if (publisher != null) {
            publisher.getTableModel().update(DataRow.of(rec), false);
        }

        var log = client().services()
                .activityEventLog();
        if (log != null) {
            log = client().services()
                    .activityEventLog();
            log.publish(DataRow.of(rec), false);
        }
    }

    /**
     * Publishes every stored record and passes the snapshot flag to both the window table model
     * and the event log, whereas publishRecord always passes false.
     */
    public final synchronized void publishAll(boolean snapshot) {
        var publisher = inMemoryOnly ? null : client().ui().activity()
                .getWindow();
        if (publisher != null) {
            var model = publisher.getTableModel();
            for (var rec : records.values()) {
                model.update(DataRow.of(rec), snapshot);
            }
        }

        var log = client().services()
                .activityEventLog();
        if (log != null) {
            for (var rec : records.values()) {
                log.publish(DataRow.of(rec), snapshot);
            }
        }
    }

    @Override public String toString() {
        return String.format("CashActivityRecords: day=%s date=%s dirty=%s size=%s", day, date, dirty, records.size());
    }

    /**
     * Runs the consumer while holding this instance's lock, so it cannot interleave with a flush
     * or restore.
     */
    public synchronized void withStore(Consumer<RecordStore> u) {
        u.accept(store);
    }

    private Message readFailedMessage() {
        return LOGGER.getMessageFactory().newMessage("Read File: {} to String failed", store);
    }

    private Message writeFailedMessage() {
        return LOGGER.getMessageFactory().newMessage("Failed to write {}", store);
    }

    /**
     * Gives code elsewhere in the package access to the private flushRecords.
     */
    static void flush(CashActivityRecords c) {
        c.flushRecords();
    }
}
