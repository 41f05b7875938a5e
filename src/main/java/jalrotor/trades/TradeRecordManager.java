package jalrotor.trades;

import java.io.BufferedReader;
import java.io.IOException;
import java.time.LocalDate;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import jutils.StringUtils;

import talrenex.ExecutionRecord;
import talrenex.RecordStore;

/**
 * The records of one kind kept with a day's trades (commissions, cash activity, dimension
 * transfers): those stored in the day's file of its record store and those added since, by
 * execution id.
 */
class TradeRecordManager {
    private static final Logger LOG = LogManager.getLogger(TradeRecordManager.class);

    private final RecordStore store;
    private final LocalDate day;
    private final Map<String, String> accounts = new ConcurrentHashMap<>();
    private volatile boolean loaded;
    private volatile int stored = -1;

    TradeRecordManager(RecordStore store, LocalDate day) {
        this.store = store;
        this.day = day;
    }

    /** Reads the day's file once, counting the records it holds. */
    synchronized void load() {
        if (!loaded) {
            stored = readCount();
            loaded = true;
        }
    }

    boolean isLoaded() {
        return loaded;
    }

    /** Whether the day's file or this manager holds records. */
    boolean hasRecords() {
        return count() > 0;
    }

    /** The records stored in the day's file plus those added since. */
    int count() {
        if (stored < 0) {
            stored = readCount();
        }
        return stored + accounts.size();
    }

    /** Keeps the record under its account; the reading's tracker follows it. */
    void addRecord(ExecutionRecord record, String account, DividendsSplitsKey tracker) {
        if (record == null || record.getExecId() == null) {
            return;
        }
        accounts.put(record.getExecId(), account == null ? "" : account);
        if (tracker != null) {
            tracker.track(record);
        }
    }

    private int readCount() {
        if (!store.exists(day, false)) {
            return 0;
        }
        int count = 0;
        try (BufferedReader reader = store.openReader(day)) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!StringUtils.isBlank(line) && !line.startsWith("#")) {
                    count++;
                }
            }
        } catch (IOException e) {
            LOG.warn("Failed to read {}", store.fileFor(day), e);
        }
        return count;
    }

    @Override
    public String toString() {
        return "TradeRecordManager[" + store + ", " + day + "]";
    }
}
