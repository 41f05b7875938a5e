package feature.search.recorder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Remembers the actions the user ran, by their tag key, while the session is being recorded for
 * search, so search can offer the recently used ones first. Only the latest 50 are kept.
 */
public final class ActionRecorder {
    static final int MAX_ACTIONS = 50;

    /** Access order, so the most recently used key is last. */
    private static final Map<String, Integer> USES = new LinkedHashMap<String, Integer>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Integer> eldest) {
            return size() > MAX_ACTIONS;
        }
    };

    private ActionRecorder() {
    }

    /** Notes one use of the action with the given key; ignored while nothing is recorded. */
    public static void record(String actionKey) {
        if (actionKey == null || actionKey.isEmpty() || !SearchRecorder.getInstance().isRecording()) {
            return;
        }
        synchronized (USES) {
            USES.merge(actionKey, 1, Integer::sum);
        }
    }

    /** The keys of the recorded actions, the most recently used first. */
    public static List<String> getRecentActions() {
        List<String> keys;
        synchronized (USES) {
            keys = new ArrayList<>(USES.keySet());
        }
        Collections.reverse(keys);
        return keys;
    }

    /** How often the action was used since recording started. */
    public static int getUseCount(String actionKey) {
        synchronized (USES) {
            Integer count = null;
            for (Map.Entry<String, Integer> entry : USES.entrySet()) {
                if (entry.getKey().equals(actionKey)) {
                    count = entry.getValue();
                }
            }
            return count == null ? 0 : count;
        }
    }
}
