package jclient;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Reports server data the session could not use: logs it and keeps the last reports, with the
 * raw message bytes, for the diagnostics.
 */
public class ErrorReporter {

    private static final Logger LOG = LogManager.getLogger(ErrorReporter.class);
    private static final int KEPT = 20;

    private final Deque<String> reports = new ArrayDeque<>();

    public void report(String text, byte[] raw) {
        int size = raw == null ? 0 : raw.length;
        LOG.warn("Invalid server data ({} bytes): {}", size, text);
        synchronized (reports) {
            reports.addLast(text);
            while (reports.size() > KEPT) {
                reports.removeFirst();
            }
        }
    }

    public List<String> getReports() {
        synchronized (reports) {
            return new ArrayList<>(reports);
        }
    }
}
