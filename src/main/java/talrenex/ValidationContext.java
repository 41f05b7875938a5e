package talrenex;

import java.io.BufferedReader;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Supplier;

import jutils.StringUtils;
import jutils.VersionNumber;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A report file of the execution windows, as it is written and checked: its path, the lock
 * writers and readers share, the clock of its last change, the store of the checks already made
 * and the session its lines are counted in while it is written.
 * <p>
 * The header line is "H:" followed by ';'-separated fields: date=yyyyMMdd, version=the version
 * that wrote the file, noUPlus=true|false (see {@link #headerContent}).
 */
final class ValidationContext {
    private static final Logger LOG = LogManager.getLogger(ValidationContext.class);
    private static final DateTimeFormatter DAY = DateTimeFormatter.BASIC_ISO_DATE;

    private final Path file;
    private final ReentrantLock lock = new ReentrantLock();
    private final Supplier<Long> clock;
    private final Store store;
    private final ReadSession listener = new ReadSession();
    private volatile boolean openForWrite;

    /** The context of the file, which is checked against the expected day (null for any). */
    ValidationContext(Path file, LocalDate expectedDate) {
        this.file = file;
        this.clock = () -> lastModified(file);
        this.store = new Store(expectedDate);
    }

    /** The file's name. */
    String name() {
        Path name = file.getFileName();
        return name == null ? file.toString() : name.toString();
    }

    String getFileName() {
        return name();
    }

    /** The checker of the file's header lines. */
    ReportValidator getValidator() {
        return store.validator;
    }

    @Override
    public String toString() {
        return file.toString();
    }

    /** The header content for a file of the day, written by the version, in NoUPlus mode or not. */
    static String headerContent(LocalDate date, VersionNumber version, boolean noUPlus) {
        return "date=" + (date == null ? "" : DAY.format(date)) + ";version=" + (version == null ? "" : version)
                + ";noUPlus=" + noUPlus;
    }

    /** The version of the running program. */
    static VersionNumber currentVersion() {
        return VersionNumber.parse(StringUtils.getVersion());
    }

    static Lock lockOf(ValidationContext context) {
        return context.lock;
    }

    static Lock getLock(ValidationContext context) {
        return context.lock;
    }

    static Logger log() {
        return LOG;
    }

    static Logger getLogger() {
        return LOG;
    }

    /** The lines written to the file in this session. */
    static int countOf(ValidationContext context) {
        return context.listener.getRecordCount();
    }

    /** The session told of the file being written. */
    static ReadSession listener(ValidationContext context) {
        return context.listener;
    }

    /** The day named in header content; null when it names none or an unreadable one. */
    static LocalDate parseDate(String content) {
        String text = field(content, "date");
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return LocalDate.parse(text, DAY);
        } catch (DateTimeParseException e) {
            LOG.debug("Unreadable header date {}", text);
            return null;
        }
    }

    /** The version text of header content; null when it names none. */
    static String extractVersion(String content) {
        String text = field(content, "version");
        return text == null || text.isEmpty() ? null : text;
    }

    /** The version; null for no text. */
    static VersionNumber parseVersion(String version) {
        return version == null ? null : VersionNumber.parse(version);
    }

    /** Whether header content says the file was written in NoUPlus mode. */
    static boolean parseNoUPlus(String content) {
        return "true".equalsIgnoreCase(field(content, "noUPlus"));
    }

    private static String field(String content, String name) {
        if (content == null) {
            return null;
        }
        for (String part : content.split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0 && part.substring(0, eq).trim().equals(name)) {
                return part.substring(eq + 1).trim();
            }
        }
        return null;
    }

    /** The time of the file's last change, in milliseconds; 0 when it is missing. */
    static Supplier<Long> getClock(ValidationContext context) {
        return context.clock;
    }

    private static long lastModified(Path file) {
        try {
            return Files.exists(file) ? Files.getLastModifiedTime(file).toMillis() : 0L;
        } catch (IOException e) {
            return 0L;
        }
    }

    static Store getStore(ValidationContext context) {
        return context.store;
    }

    /** Whether there is a file to read; a missing file fails the check. */
    static boolean isReadRequired(ValidationContext context) {
        return Files.isRegularFile(context.file);
    }

    /** Whether the file is being written in this session. */
    static boolean isOpenForWrite(ValidationContext context) {
        return context.openForWrite;
    }

    static String getFilePath(ValidationContext context) {
        return context.file.toString();
    }

    /** The key of a line: the file and the number of lines read before it. */
    static LineKey buildKey(ValidationContext context, String line, int count) {
        return new LineKey(context.name(), count, line);
    }

    static BufferedReader getReader(ValidationContext context) throws IOException {
        return Files.newBufferedReader(context.file, StandardCharsets.UTF_8);
    }

    /** The next line, counted; null at the end. */
    static String readLine(ValidationContext context, AtomicInteger counter, BufferedReader reader) throws IOException {
        String line = reader.readLine();
        if (line != null) {
            counter.incrementAndGet();
        }
        return line;
    }

    /**
     * A stream to write the file (under its directory, named as given), appending to it; with
     * logStdOut the lines go to the standard output instead, which closing leaves open.
     */
    static OutputStream openStream(ValidationContext context, String name, boolean logStdOut) throws IOException {
        if (logStdOut) {
            return new FilterOutputStream(System.out) {
                @Override
                public void close() throws IOException {
                    flush();
                }
            };
        }
        Path target = name == null || name.isEmpty() ? context.file : context.file.resolveSibling(name);
        Path dir = target.toAbsolutePath().getParent();
        if (dir != null) {
            Files.createDirectories(dir);
        }
        OutputStream out = Files.newOutputStream(target, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        context.openForWrite = true;
        return new FilterOutputStream(out) {
            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                out.write(b, off, len);
            }

            @Override
            public void close() throws IOException {
                context.openForWrite = false;
                super.close();
            }
        };
    }

    /** Where a line is: the file's name, the lines before it and its text. */
    record LineKey(String file, int index, String line) {
        @Override
        public String toString() {
            return file + ":" + (index + 1);
        }
    }

    /**
     * The checks of the file: the header checker, and the reading sessions of checks that passed,
     * by the change time of the file they read, so an unchanged file is not read again.
     */
    final class Store {
        private final ReportValidator validator;
        private final Map<Long, ReadSession> validated = new ConcurrentHashMap<>();
        private volatile LocalDate headerDate;

        Store(LocalDate expectedDate) {
            this.validator = new ReportValidator(ValidationContext.this, expectedDate);
        }

        /** The day the file's header named in the last check; null when none was read. */
        LocalDate findDate(LocalDate expected) {
            LocalDate found = headerDate;
            if (expected != null && found == null) {
                LOG.trace("No header date known for {}, expected {}", ValidationContext.this, expected);
            }
            return found;
        }

        /** The session of a passed check of the file as it was at the time; null when none. */
        ReadSession openSession(long lastModified) {
            return validated.get(lastModified);
        }

        /** Records a passed check of the file as it was at the time, with the lines it read. */
        void markValidated(long lastModified, AtomicInteger lines, boolean modified) {
            ReadSession session = new ReadSession();
            session.getLineCounter().set(lines.get());
            validated.clear();
            validated.put(lastModified, session);
            validator.setState(lastModified, lines, !modified);
        }

        /**
         * Checks one line read at the time (or the exception reading it threw): null when the line
         * is fine, else why the file fails.
         */
        ValidationResult createResult(ValidationContext context, long lastModified, String line, LineKey key, Exception ex) {
            ReportRecord record = null;
            if (line != null) {
                ExecutionReports$RecordType type = ExecutionReports$RecordType.typeOf(line, 0);
                if (type != null) {
                    record = new ReportRecord(key == null ? 0 : key.index(), type, line.substring(type.prefix().length()));
                    if (type == ExecutionReports$RecordType.HEADER) {
                        headerDate = parseDate(record.content());
                    }
                }
            }
            return validator.validateHeader(context, lastModified, line, record, ex);
        }

        /** After a failed check: nothing is kept, so the next check reads the file again. */
        void flush() {
            validated.clear();
            validator.invalidate();
        }
    }
}
