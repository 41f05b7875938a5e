package feature.algotrader;

/**
 * The size and running time an algo order works with: the size of each child order and the
 * duration, kept as a count of a unit and in milliseconds, e.g. 5 minutes as 5 and 300000.
 */
public class ClearingResult {

    private int size;
    private int durationCount;
    private long durationMillis;
    private String durationUnit;
    private int postToAtsValue = Integer.MAX_VALUE;

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /** Sets the duration as a count of units, the unit given by its length in milliseconds. */
    public void setDuration(long unitMillis, int count) {
        this.durationCount = count;
        this.durationMillis = unitMillis * count;
        this.durationUnit = count > 0 ? TimeUnit.getFromDuration(unitMillis).name() : null;
    }

    /** The duration in milliseconds. */
    public long getDuration() {
        return durationMillis;
    }

    public long getDurationMillis() {
        return durationMillis;
    }

    /** The name of the unit the duration was given in ("MINUTES"); null before one is given. */
    public String getDurationUnit() {
        return durationUnit;
    }

    /** The duration as the count of its unit, as the time field shows it; empty for none. */
    public String getTimeText() {
        return durationCount > 0 ? Integer.toString(durationCount) : "";
    }

    /** The post-to-ATS time in seconds; Integer.MAX_VALUE while unset. */
    public int getPostToAtsValue() {
        return postToAtsValue;
    }

    public void setPostToAtsValue(int postToAtsValue) {
        this.postToAtsValue = postToAtsValue;
    }
}
