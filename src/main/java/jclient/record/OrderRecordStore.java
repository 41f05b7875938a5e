package jclient.record;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The order records of a session by key: the first record seen for a key is kept, so rows that
 * show the same order read one record.
 */
public class OrderRecordStore {

    private final Map<String, OrderRecord> records = new ConcurrentHashMap<>();

    /** The record kept for the key of the given one; the given one is kept when none is yet. */
    public OrderRecord find(OrderRecord record) {
        return records.computeIfAbsent(record.getKey(), key -> record);
    }

    /** Drops the record kept for the key, e.g. when the order is gone. */
    public void remove(String key) {
        records.remove(key);
    }
}
