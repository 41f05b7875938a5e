package feature.spreadanalyzer.gui;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The reports the spread analyzer views have computed, by contract id; reset drops them all so the
 * views compute them anew.
 */
public final class SpreadAnalyzerReports {
    private static final SpreadAnalyzerReports INSTANCE = new SpreadAnalyzerReports();

    private final Map<Integer, Object> reports = new ConcurrentHashMap<>();
    private final List<Runnable> resetListeners = new CopyOnWriteArrayList<>();

    private SpreadAnalyzerReports() {
    }

    public static SpreadAnalyzerReports getInstance() {
        return INSTANCE;
    }

    public Object getReport(int conid) {
        return reports.get(conid);
    }

    public void putReport(int conid, Object report) {
        reports.put(conid, report);
    }

    /** Told after the reports were dropped. */
    public void addResetListener(Runnable listener) {
        resetListeners.add(listener);
    }

    public void removeResetListener(Runnable listener) {
        resetListeners.remove(listener);
    }

    /** Drops every report and tells the listeners. */
    public void reset() {
        reports.clear();
        for (Runnable listener : resetListeners) {
            listener.run();
        }
    }
}
