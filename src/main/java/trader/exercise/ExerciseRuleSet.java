package trader.exercise;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ia.ExerciseRules;

/**
 * The exercise rules of the session's option positions, by position key.
 */
public class ExerciseRuleSet {

    private final Map<String, ExerciseRules> byKey = new ConcurrentHashMap<>();

    /** The rules of the position with the key; null when none are known. */
    public ExerciseRules find(String key) {
        return key == null ? null : byKey.get(key);
    }

    public void put(String key, ExerciseRules rules) {
        if (key == null)
            return;
        if (rules == null)
            byKey.remove(key);
        else
            byKey.put(key, rules);
    }

    public void clear() {
        byKey.clear();
    }
}
