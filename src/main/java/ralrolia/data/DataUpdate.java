package ralrolia.data;

/**
 * New data for a chart: what to show and how long to wait before applying it, so quick
 * successive updates are applied once. EMPTY clears the chart.
 */
public final class DataUpdate {

    /** No data: the chart is cleared. */
    public static final DataUpdate EMPTY = new DataUpdate( null, 0);

    private final Object payload;
    private final int delay;

    /** Data to show after the delay in milliseconds. */
    public DataUpdate( Object payload, int delay) {
        this.payload = payload;
        this.delay = Math.max( 0, delay);
    }

    /** What to show, or null for nothing. */
    public Object getPayload() {
        return payload;
    }

    /** Milliseconds to wait before the update is applied. */
    public int getDelay() {
        return delay;
    }

    public boolean isEmpty() {
        return payload == null;
    }

    @Override
    public String toString() {
        return isEmpty() ? "no data" : payload + " after " + delay + " ms";
    }
}
