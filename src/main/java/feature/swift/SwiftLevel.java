package feature.swift;

/**
 * One relative price level read two ways: in the first mode as a tick offset from its reference
 * price, in the second mode as an offset worked out from a fraction of the bid-ask spread. Each
 * side names its reference by id ("Bid", "Ask", "Mid", ...).
 */
public class SwiftLevel {
    private final String firstId;
    private final int firstValue;
    private final String secondId;
    private final int secondValue;

    public SwiftLevel(String firstId, int firstValue, String secondId, int secondValue) {
        this.firstId = firstId;
        this.firstValue = firstValue;
        this.secondId = secondId;
        this.secondValue = secondValue;
    }

    /** The reference id of the first (tick) mode. */
    public String getFirstId() {
        return firstId;
    }

    /** The offset from the reference in ticks in the first mode. */
    public int getFirstValue() {
        return firstValue;
    }

    /** The reference id of the second (spread fraction) mode. */
    public String getSecondId() {
        return secondId;
    }

    /** The offset from the reference in ticks in the second mode. */
    public int getSecondValue() {
        return secondValue;
    }

    @Override
    public String toString() {
        return firstId + " " + firstValue + " / " + secondId + " " + secondValue;
    }
}
