package scanner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jclient.Contract2;
import jclient.record.KeepAlivePreference;

import jfix.RequestBase;

/**
 * A market statistics entry a scanner page shows as a row: one statistic of one underlying
 * location at one level, with the value last received for it.
 */
public class EntryFilter {

    /** The underlying locations statistics are kept for; the first one stands for all of them. */
    public static final Object[] KEYS = {"ALL", "STK", "IND", "FUT", "OPT"};

    /** The statistics of each level, from the broad market breadth to the extremes. */
    public static final String[][] LEVELS = {
        {"ADVANCES", "DECLINES", "UNCHANGED"},
        {"NEW_HIGHS", "NEW_LOWS"},
        {"UP_VOLUME", "DOWN_VOLUME"}
    };

    private static final Map<String, EntryFilter[]> CACHE = new ConcurrentHashMap<>();

    private final int level;
    private final String underlying;
    private final String column;
    private volatile boolean enabled = true;
    private volatile Object value;
    private volatile Contract2 instrument;

    public EntryFilter(int level, String underlying, String column) {
        this.level = level;
        this.underlying = underlying;
        this.column = column;
    }

    /**
     * The entries of the level for the underlying. With CACHE_IS_OK the entries made before are
     * handed out again, so their received values stay; otherwise fresh entries are made.
     */
    public static EntryFilter[] get(int level, String underlying, KeepAlivePreference preference) {
        String key = level + ":" + underlying;
        if (preference == KeepAlivePreference.CACHE_IS_OK) {
            return CACHE.computeIfAbsent(key, k -> create(level, underlying));
        }
        EntryFilter[] fresh = create(level, underlying);
        CACHE.put(key, fresh);
        return fresh;
    }

    private static EntryFilter[] create(int level, String underlying) {
        List<EntryFilter> list = new ArrayList<>();
        for (String column : LEVELS[level]) {
            list.add(new EntryFilter(level, underlying, column));
        }
        return list.toArray(new EntryFilter[0]);
    }

    /** The statistics request: the statistic's symbol at the underlying location. */
    public RequestBase getRequest() {
        return RequestBase.forSymbol(column, underlying);
    }

    public int getLevel() {
        return level;
    }

    public String getUnderlying() {
        return underlying;
    }

    /** The column the statistic fills. */
    public String getColumn() {
        return column;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Contract2 getInstrument() {
        return instrument;
    }

    /** The instrument the statistic was resolved to. */
    public void setInstrument(Contract2 instrument) {
        this.instrument = instrument;
    }

    @Override
    public String toString() {
        return column + " (" + underlying + ")";
    }
}
