package trader.option.data;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map that keeps at most a fixed number of entries, dropping the least recently used first.
 */
public class LimitedCache<K, V> extends LinkedHashMap<K, V> {
    private static final long serialVersionUID = 1L;

    private final int limit;

    public LimitedCache(int limit) {
        super(16, 0.75f, true);
        this.limit = limit;
    }

    public int getLimit() {
        return limit;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > limit;
    }
}
