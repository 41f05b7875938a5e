package jalrotor.trades;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;

import feature.filestorage.FileEntry;
import feature.filestorage.StorageHandle;

import jclient.ClientContext;
import jclient.login.UserDirUsage;

import jfix.ProxyMessage;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import talrenex.DataRow;
import talrenex.FixMessage;
import talrenex.RecordStore;
import talrenex.ReportListener;

/**
 * The stored execution reports of one day of the week, kept under the day's key (see
 * TradeReports.reportKey) in a record store of the session folder, one raw report message a line.
 * Its entry is the day's file while that file exists.
 */
public class ReportFile implements StorageHandle {
    private static final Logger LOG = LogManager.getLogger(ReportFile.class);
    /** Folder and name of the report files: execreports/execreports.yyyyMMdd.dat. */
    static final String NAME = "execreports";

    private final String key;
    private final boolean today;

    ReportFile(String key, boolean today) {
        this.key = key;
        this.today = today;
    }

    @Override
    public String getName() {
        return key;
    }

    public boolean isToday() {
        return today;
    }

    /** The date of the day: the latest date, today or before, that falls on the key's weekday. */
    public LocalDate getDate() {
        LocalDate now = LocalDate.now();
        DayOfWeek day = dayOf(key);
        return day == null ? now : now.with(TemporalAdjusters.previousOrSame(day));
    }

    /** The entry the reports are kept in: the day's file while it exists, else null. */
    public Object getEntry() {
        LocalDate date = getDate();
        RecordStore store = store();
        return store.exists(date, false) ? new FileEntry(store.fileFor(date)) : null;
    }

    /** Whether the entry of the reports is of the type, e.g. a FileEntry when the day has a file. */
    public boolean isOfType(Class<?> type) {
        return type != null && type.isInstance(getEntry());
    }

    /**
     * Reads the day's reports again and hands each one to the listener, then tells it the batch is
     * complete. A file that cannot be read is logged and ends the batch.
     */
    public void requestReports(ReportListener listener) {
        if (listener == null) {
            return;
        }
        List<DataRow> reports = read(getDate());
        if (reports != null) {
            for (DataRow report : reports) {
                listener.onReport(report, false);
            }
        }
        listener.onComplete();
    }

    /**
     * The reports stored for the date, in file order: an empty list when the date has no file,
     * null when the file could not be read.
     */
    static List<DataRow> read(LocalDate date) {
        RecordStore store = store();
        List<DataRow> reports = new ArrayList<>();
        if (!store.exists(date, false)) {
            return reports;
        }
        try (BufferedReader reader = store.openReader(date)) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (StringUtils.isBlank(line) || line.startsWith("#")) {
                    continue;
                }
                ProxyMessage message = new ProxyMessage(line);
                if (StringUtils.isBlank(message.getBody())) {
                    continue;
                }
                reports.add(new DataRow(new FixMessage(message, false)));
            }
        } catch (IOException e) {
            LOG.error("Failed to read the execution reports of " + date + " from " + store.fileFor(date), e);
            return null;
        }
        return reports;
    }

    /** The record store of the stored execution reports, in the session folder. */
    static RecordStore store() {
        return new RecordStore(directory(), NAME);
    }

    @Override
    public String toString() {
        return "ReportFile[" + key + "]";
    }

    private static DayOfWeek dayOf(String key) {
        if (StringUtils.isBlank(key)) {
            return null;
        }
        try {
            return DayOfWeek.valueOf(key);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static Path directory() {
        ClientContext context = ClientContext.instance();
        String dir = context == null ? null : context.userDirs().pathFor(UserDirUsage.SESSION);
        return Paths.get(dir == null ? "" : dir, NAME);
    }
}
