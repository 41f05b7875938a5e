package feature.rss;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The headlines read for each symbol while one supplier link is checked.
 */
public class DateSpinnerConfig {
    private final Map<PatternSource, DateFormatContext> reads = new LinkedHashMap<>();

    public synchronized void clear() {
        this.reads.clear();
    }

    public synchronized void put(PatternSource source, DateFormatContext read) {
        this.reads.put(source, read);
    }

    /** The read for the symbol, or null when it was not read. */
    public synchronized DateFormatContext lookup(PatternSource source) {
        return this.reads.get(source);
    }

    /** Number of headlines read for the symbol; 0 when it was not read. */
    public synchronized int countFor(PatternSource source) {
        DateFormatContext read = this.reads.get(source);
        return read == null ? 0 : read.size();
    }
}
