package ia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Gathers the position records the trading summaries build, in the order they are added, for a
 * portfolio to be built from them.
 */
public class RecordCollector {

    private final List<ExerciseRules> records = new ArrayList<>();

    /** Adds the record; NONE and null are left out. */
    public synchronized void add(ExerciseRules record) {
        if (record != null && record != ExerciseRules.NONE) {
            records.add(record);
        }
    }

    /** The records gathered so far. */
    public synchronized List<ExerciseRules> getRecords() {
        return Collections.unmodifiableList(new ArrayList<>(records));
    }

    public synchronized int size() {
        return records.size();
    }

    public synchronized boolean isEmpty() {
        return records.isEmpty();
    }

    /** Forgets the records gathered. */
    public synchronized void clear() {
        records.clear();
    }
}
