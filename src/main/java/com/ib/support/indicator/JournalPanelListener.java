package com.ib.support.indicator;

import java.util.HashMap;
import java.util.Map;

/**
 * Remembers, per bar time, the result a calculator gave for the bar (the output index it wrote,
 * or -1), so bars already computed need not be computed again.
 */
public final class JournalPanelListener {

    private final Map<Long, Integer> results = new HashMap<>();

    private JournalPanelListener() {
    }

    /** An empty cache. */
    public static JournalPanelListener create() {
        return new JournalPanelListener();
    }

    /** True when a result is kept for the bar time. */
    public synchronized boolean contains(long time) {
        return results.containsKey(time);
    }

    /** The result kept for the bar time, or -1 when there is none. */
    public synchronized int get(long time) {
        Integer result = results.get(time);
        return result != null ? result : -1;
    }

    /** Keeps the result of the bar time, replacing an earlier one. */
    public synchronized void put(long time, int result) {
        results.put(time, result);
    }

    /** Forgets the result of the bar time. */
    public synchronized void remove(long time) {
        results.remove(time);
    }

    /** Forgets every result, as when the outputs are cleared. */
    public synchronized void clear() {
        results.clear();
    }

    public synchronized int size() {
        return results.size();
    }
}
