package jalrotor.trades;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import feature.filestorage.ReadMode;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import talrenex.RecordStore;

/**
 * Reads a day's file of a record store line by line into a reading state S and builds the
 * result R from it. readLine returns true to stop on an error; onReadComplete hears whether the
 * reading succeeded.
 */
abstract class ContractGroup<R, S> {
    private static final Logger LOG = LogManager.getLogger(ContractGroup.class);

    protected ContractGroup() {
    }

    protected abstract RecordStore getConnection();

    protected abstract boolean isReady();

    protected abstract String getStorageKey();

    protected abstract Date getFileDate();

    protected abstract S createRecord(ReadMode mode);

    protected abstract R buildResult(S state);

    public abstract boolean readLine(S state, boolean error, String line);

    /** Called when the file of the day does not exist; the result is built from an empty state. */
    protected abstract void onFileMissing();

    /** Called before each line with the offset of the line in the file. */
    protected abstract void onProgress(S state, long offset);

    /** Called once the reading ended, with true when it read the whole file without an error. */
    protected void onReadComplete(S state, boolean success) {
        LOG.debug("Reading of {} ended, success={}", getFile(), success);
    }

    /** Drops what readings kept; the base keeps nothing beyond the file, so it only logs. */
    protected void clearCaches() {
        LOG.debug("Caches of {} cleared", getFile());
    }

    /** The day of the file: the file date, or today without one. */
    protected LocalDate getDay() {
        Date date = getFileDate();
        return date == null ? LocalDate.now() : date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }

    protected Path getFile() {
        return getConnection().fileFor(getDay());
    }

    /** Reads the file of the day in the given mode and returns what was built from it. */
    public synchronized R getRecords(ReadMode mode) {
        S state = createRecord(mode);
        RecordStore store = getConnection();
        LocalDate day = getDay();
        if (!store.exists(day, false)) {
            onFileMissing();
            return buildResult(state);
        }
        boolean error = false;
        long offset = 0;
        try (BufferedReader reader = store.openReader(day)) {
            String line;
            while (!error && (line = reader.readLine()) != null) {
                onProgress(state, offset);
                offset += line.length() + 1;
                error = readLine(state, error, line);
            }
        } catch (IOException e) {
            LOG.error("Failed to read " + getFile() + " (" + mode + ")", e);
            error = true;
        }
        onReadComplete(state, !error);
        return buildResult(state);
    }
}
