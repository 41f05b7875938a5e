package jclient;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * How many rows each page of the session may hold: a default, and the limits set per page.
 */
public class RowLimits {

    public static final int DEFAULT_LIMIT = 100;

    private final Map<BlotterComponent, Integer> limits = new WeakHashMap<>();
    private volatile int defaultLimit = DEFAULT_LIMIT;

    /** The limit pages get unless one is set for them. */
    public int getDefault() {
        return defaultLimit;
    }

    public void setDefault(int defaultLimit) {
        this.defaultLimit = defaultLimit;
    }

    /** Limits the page to the given number of rows. */
    public synchronized void apply(BlotterComponent page, int rows) {
        limits.put(page, rows);
    }

    /** The page's limit; the default when none was set. */
    public synchronized int getLimit(BlotterComponent page) {
        Integer rows = limits.get(page);
        return rows != null ? rows : defaultLimit;
    }
}
