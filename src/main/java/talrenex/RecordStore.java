package talrenex;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps records (one text line each) in a file per day, under a directory and a name: the
 * trades, cash activity or combo transfers of an account. Writers either add to a day's file or
 * replace it.
 */
public class RecordStore {

    private static final DateTimeFormatter DAY = DateTimeFormatter.BASIC_ISO_DATE;

    private final Path directory;
    private final String name;
    private final Set<RecordWriter> openWriters = ConcurrentHashMap.newKeySet();

    /** The store of the name, with its files in the directory. */
    public RecordStore(Path directory, String name) {
        this.directory = directory;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The file of the day's records. */
    public Path fileFor(LocalDate date) {
        return directory.resolve(name + "." + DAY.format(date) + ".dat");
    }

    /** Whether the day has a file; with {@code nonEmpty}, only a file holding records counts. */
    public boolean exists(LocalDate date, boolean nonEmpty) {
        Path file = fileFor(date);
        try {
            return Files.isRegularFile(file) && (!nonEmpty || Files.size(file) > 0);
        } catch (IOException e) {
            return false;
        }
    }

    /** Whether today's file, the one records are read from and exported, exists. */
    public boolean hasSourceFile() {
        return exists(LocalDate.now(), false);
    }

    /**
     * A writer for the day's file: with {@code replace} the file starts over, otherwise records
     * are added to it. The directory is made if needed.
     */
    public RecordWriter openWriter(boolean replace, LocalDate date) throws IOException {
        Files.createDirectories(directory);
        BufferedWriter out = Files.newBufferedWriter(fileFor(date), StandardCharsets.UTF_8,
                StandardOpenOption.CREATE, StandardOpenOption.WRITE,
                replace ? StandardOpenOption.TRUNCATE_EXISTING : StandardOpenOption.APPEND);
        RecordWriter writer = new RecordWriter(this, out);
        openWriters.add(writer);
        return writer;
    }

    /** A reader of the day's records, one per line. */
    public BufferedReader openReader(LocalDate date) throws IOException {
        return Files.newBufferedReader(fileFor(date), StandardCharsets.UTF_8);
    }

    /** Writes what the open writers hold to their files. */
    public void flush() {
        for (RecordWriter writer : openWriters) {
            try {
                writer.flush();
            } catch (IOException e) {
                jutils.StringUtils.logError("Flush of " + this + " failed", e);
            }
        }
    }

    /** Closes the writers still open, as when the store is no longer used. */
    public void release() {
        List<RecordWriter> writers = new ArrayList<>(openWriters);
        for (RecordWriter writer : writers) {
            try {
                writer.close();
            } catch (IOException e) {
                jutils.StringUtils.logError("Close of " + this + " failed", e);
            }
        }
    }

    static void writerClosed(RecordStore store, RecordWriter writer) {
        store.openWriters.remove(writer);
    }

    @Override
    public String toString() {
        return "RecordStore[" + directory.resolve(name) + "]";
    }

    /** The session's event bus, which posts what happens to the records of this store. */
    public jclient.SessionEventBus getEventBus() {
        return jclient.ClientContext.getInstance().getServices().getEventBus();
    }
}
