package talrenex;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The day's commissions by execution id, kept in one file. Changes are written by a
 * CommissionSaveTask a short while after they are made, so a burst of changes is saved once.
 */
public class CommissionRecordStore {

    /** Delay between a change and the save that writes it. */
    private static final long SAVE_DELAY_MS = 2000;

    private static final ScheduledExecutorService SAVER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "CommissionRecordSaver");
        thread.setDaemon(true);
        return thread;
    });

    private final File recordFile;
    private final Map<String, Double> commissions = new LinkedHashMap<>();
    private final AtomicReference<ScheduledFuture<?>> pendingSave = new AtomicReference<>();
    private final AtomicBoolean changed = new AtomicBoolean();
    private volatile long maxSaveTime;

    /** The store writing to the file; records already in the file are read. */
    public CommissionRecordStore(File recordFile) {
        this.recordFile = recordFile;
        load();
    }

    /** Sets the commission of the execution and schedules a save. */
    public void setCommission(String execId, double amount) {
        synchronized (commissions) {
            commissions.put(execId, amount);
        }
        changed.set(true);
        scheduleSave();
    }

    /** The commission recorded for the execution, NaN when none is. */
    public double getCommission(String execId) {
        synchronized (commissions) {
            Double amount = commissions.get(execId);
            return amount == null ? Double.NaN : amount;
        }
    }

    /** Reads the records of the file: one "execId=amount" per line. */
    private void load() {
        if (!recordFile.isFile()) {
            return;
        }
        try (BufferedReader in = Files.newBufferedReader(recordFile.toPath(), StandardCharsets.UTF_8)) {
            String line;
            synchronized (commissions) {
                while ((line = in.readLine()) != null) {
                    int eq = line.lastIndexOf('=');
                    if (eq <= 0) {
                        continue;
                    }
                    try {
                        commissions.put(line.substring(0, eq), Double.parseDouble(line.substring(eq + 1)));
                    } catch (NumberFormatException e) {
                        jutils.StringUtils.logFormat("Skipped commission record %s", line);
                    }
                }
            }
        } catch (IOException e) {
            jutils.StringUtils.logError("Read of " + recordFile + " failed", e);
        }
    }

    /** Schedules a save unless one is already pending. */
    private void scheduleSave() {
        synchronized (pendingSave) {
            if (pendingSave.get() == null) {
                pendingSave.set(SAVER.schedule(new CommissionSaveTask(this), SAVE_DELAY_MS, TimeUnit.MILLISECONDS));
            }
        }
    }

    /**
     * Writes all records to a temporary file that then replaces the record file; returns what was
     * saved, or null when nothing had changed or the write failed.
     */
    private String saveRecords() {
        if (!changed.getAndSet(false)) {
            return null;
        }
        Map<String, Double> copy;
        synchronized (commissions) {
            copy = new LinkedHashMap<>(commissions);
        }
        File temp = new File(recordFile.getPath() + ".tmp");
        try {
            File dir = recordFile.getAbsoluteFile().getParentFile();
            if (dir != null) {
                Files.createDirectories(dir.toPath());
            }
            try (BufferedWriter out = Files.newBufferedWriter(temp.toPath(), StandardCharsets.UTF_8)) {
                for (Map.Entry<String, Double> entry : copy.entrySet()) {
                    out.write(entry.getKey() + "=" + entry.getValue());
                    out.newLine();
                }
            }
            Files.move(temp.toPath(), recordFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return copy.size() + " records";
        } catch (IOException e) {
            changed.set(true);
            jutils.StringUtils.logError("Save of " + recordFile + " failed", e);
            return null;
        }
    }

    static AtomicReference<ScheduledFuture<?>> pendingSave(CommissionRecordStore store) {
        return store.pendingSave;
    }

    static String saveRecords(CommissionRecordStore store) {
        return store.saveRecords();
    }

    static long maxSaveTime(CommissionRecordStore store) {
        return store.maxSaveTime;
    }

    static void setMaxSaveTime(CommissionRecordStore store, long millis) {
        store.maxSaveTime = millis;
    }

    static File recordFile(CommissionRecordStore store) {
        return store.recordFile;
    }

    static boolean hasPendingChanges(CommissionRecordStore store) {
        return store.changed.get();
    }

    static void scheduleSave(CommissionRecordStore store) {
        store.scheduleSave();
    }
}
