package feature.multifetcher;

import java.util.Collection;

/**
 * One market data field of a fetched snapshot: its text as the server formatted it, when it was
 * last updated and whether it is delayed or frozen (the last value of a closed market).
 */
public class FieldValue {

    /** A field the snapshot holds no value for. */
    public static final FieldValue EMPTY = new FieldValue(null, 0L, false, false);

    private final String text;
    private final long time;
    private final boolean delayed;
    private final boolean frozen;

    public FieldValue(String text, long time, boolean delayed, boolean frozen) {
        this.text = text;
        this.time = time;
        this.delayed = delayed;
        this.frozen = frozen;
    }

    /** The value's text; null for an empty field. */
    public String getText() {
        return text;
    }

    /** When the value was last updated, in epoch milliseconds; 0 when unknown. */
    public long getTime() {
        return time;
    }

    public boolean isEmpty() {
        return text == null || text.isEmpty();
    }

    public boolean isDelayedValue() {
        return delayed;
    }

    public boolean isFrozenValue() {
        return frozen;
    }

    /** Whether any value with text is delayed. */
    public static boolean isDelayed(Collection<FieldValue> values) {
        for (FieldValue value : values) {
            if (value != null && !value.isEmpty() && value.delayed) {
                return true;
            }
        }
        return false;
    }

    /** Whether any value with text is frozen. */
    public static boolean isFrozen(Collection<FieldValue> values) {
        for (FieldValue value : values) {
            if (value != null && !value.isEmpty() && value.frozen) {
                return true;
            }
        }
        return false;
    }

    /** The latest update time among the values; 0 when none has a time. */
    public static long latestTime(Collection<FieldValue> values) {
        long latest = 0L;
        for (FieldValue value : values) {
            if (value != null && value.time > latest) {
                latest = value.time;
            }
        }
        return latest;
    }

    @Override
    public String toString() {
        return "FieldValue[" + text + (delayed ? ", delayed" : "") + (frozen ? ", frozen" : "") + "]";
    }
}
