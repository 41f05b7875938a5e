package jclient;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import belvalio.ExportType;
import belvalio.IExportSettings;

import jutils.StringUtils;

import talrenex.AutoExporter;
import talrenex.ExecTableColumnCollection;
import talrenex.RecordStore;

/**
 * The records of the sessions, one store per session name in the sessions folder under the
 * settings folder, and their export to a file of the export directory.
 */
public class SessionRecordService {

    /** Folder of the session stores, under the settings folder. */
    static final String FOLDER = "sessions";

    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final AutoExporter exporter = new AutoExporter();

    /** The session of the name, made on first use and kept. */
    public Session getSession(String name) {
        return sessions.computeIfAbsent(name == null ? "" : name, Session::new);
    }

    /** The exporter the export worker runs; it counts the lines exported so far. */
    public AutoExporter getExporter() {
        return exporter;
    }

    /**
     * Writes today's records of the store from line {@code from} on to the export file in the
     * directory: from line 0 the file starts over, with a header of the shown columns when the
     * options ask for one; later lines are added. Returns the count of lines exported in all.
     */
    public int exportRecords(String session, RecordStore records, String directory, ExecTableColumnCollection columns,
            List<Integer> columnIds, int from, ExportType mode, String separator, IExportSettings options) throws IOException {
        List<String> lines = new ArrayList<>();
        try (BufferedReader in = records.openReader(LocalDate.now())) {
            for (String line = in.readLine(); line != null; line = in.readLine())
                lines.add(line);
        }
        if (lines.size() <= from)
            return lines.size();
        String fileName = ClientContext.instance().settings().systemSettings().getAutoExportFileName();
        Path target = Paths.get(StringUtils.resolvePath(directory)).resolve(fileName);
        boolean restart = from <= 0;
        try (BufferedWriter out = Files.newBufferedWriter(target, StandardCharsets.UTF_8, StandardOpenOption.CREATE,
                StandardOpenOption.WRITE, restart ? StandardOpenOption.TRUNCATE_EXISTING : StandardOpenOption.APPEND)) {
            if (restart && options != null && options.isIncludeHeader()) {
                out.write(header(columns, mode, separator));
                out.newLine();
            }
            for (String line : lines.subList(Math.max(0, from), lines.size())) {
                out.write(line);
                out.newLine();
            }
        }
        return lines.size();
    }

    /** The column names: those the user picked for a custom export, else all of the format's. */
    private static String header(ExecTableColumnCollection columns, ExportType mode, String separator) {
        List<String> names = new ArrayList<>();
        Iterable<talrenex.ColumnInfo> infos = mode == ExportType.CUSTOM ? columns.getShownColumns() : columns.getAllColumns();
        if (infos != null) {
            for (talrenex.ColumnInfo info : infos)
                names.add(info.getName() == null || info.getName().isEmpty() ? String.valueOf(info.getColId()) : info.getName());
        }
        return String.join(separator == null ? "," : separator, names);
    }

    /** A session and its store of records. */
    public static final class Session {
        private final String name;
        private final RecordStore records;

        Session(String name) {
            this.name = name;
            this.records = new RecordStore(Paths.get(twslaunch.jclient.login.JtsPath.get(), FOLDER), name);
        }

        public String getName() {
            return name;
        }

        public RecordStore getRecords() {
            return records;
        }
    }
}
