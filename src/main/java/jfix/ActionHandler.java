package jfix;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The data a daily PnL report carried: the position records, the buckets of combo positions by
 * label, the execution records and the account values. The report's reader fills it, the PnL
 * tasks read it.
 */
public class ActionHandler {
    private final List<ProxyMessage> positionData = new ArrayList<>();
    private final Map<String, Object> buckets = new LinkedHashMap<>();
    private final List<ProxyMessage> executionData = new ArrayList<>();
    private final Map<String, String> accountData = new LinkedHashMap<>();

    public synchronized void addPosition(ProxyMessage position) {
        positionData.add(position);
    }

    public synchronized void addExecution(ProxyMessage execution) {
        executionData.add(execution);
    }

    /** Keeps the bucket of the given label, replacing an older one. */
    public synchronized void putBucket(String label, Object bucket) {
        buckets.put(label, bucket);
    }

    public synchronized void putAccountValue(String key, String value) {
        accountData.put(key, value);
    }

    public synchronized List<ProxyMessage> getPositionData() {
        return Collections.unmodifiableList(new ArrayList<>(positionData));
    }

    /** The buckets by label. */
    public synchronized Map<String, Object> getBuckets() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(buckets));
    }

    public synchronized List<ProxyMessage> getExecutionData() {
        return Collections.unmodifiableList(new ArrayList<>(executionData));
    }

    public synchronized Map<String, String> getAccountData() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(accountData));
    }
}
