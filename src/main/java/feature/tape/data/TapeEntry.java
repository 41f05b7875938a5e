package feature.tape.data;

import java.util.EnumMap;
import java.util.Map;

import solleza.xml.TapeTick;

/**
 * One row of the tape: the ticks that arrived for one time, at most one in each slot (bid, ask,
 * last, halted). Rows of the same time are told apart by their sequence. A frozen or expired row
 * takes no more ticks.
 */
public class TapeEntry {
    private final long time;
    private final long arrivalTime;
    private final Map<TapeTickType, TapeTick> ticks = new EnumMap<>(TapeTickType.class);
    private int sequence;
    private boolean frozen;
    private boolean expired;

    private TapeEntry(long time, long arrivalTime) {
        this.time = time;
        this.arrivalTime = arrivalTime;
    }

    /** A new row of the tick's time holding the tick in the slot of its type. */
    public static TapeEntry create(TapeTick tick, TapeTickType type, long arrivalTime) {
        TapeEntry entry = new TapeEntry(tick.getTime(), arrivalTime);
        type.setFromTick(entry, tick);
        return entry;
    }

    /** Time of the ticks in epoch millis. */
    public long getTime() {
        return time;
    }

    /** When the row was made, by the tape's clock. */
    public long getArrivalTime() {
        return arrivalTime;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public boolean isFrozen() {
        return frozen;
    }

    /** Keeps the row as it is: later ticks of its time make a new row. */
    public void freeze() {
        frozen = true;
    }

    public boolean isExpired() {
        return expired;
    }

    /** Marks the row as out of date, for example after the query it came from was replaced. */
    public void expire() {
        expired = true;
    }

    public boolean hasBid() {
        return ticks.containsKey(TapeTickType.BID);
    }

    public boolean hasAsk() {
        return ticks.containsKey(TapeTickType.ASK);
    }

    public boolean hasLast() {
        return ticks.containsKey(TapeTickType.LAST);
    }

    public boolean hasHalted() {
        return ticks.containsKey(TapeTickType.HALTED);
    }

    /** The tick in the slot, or null when the slot is empty. */
    public TapeTick getTick(TapeTickType slot) {
        return ticks.get(slot);
    }

    void putTick(TapeTickType slot, TapeTick tick) {
        ticks.put(slot, tick);
    }

    @Override
    public String toString() {
        return "TapeEntry[" + time + " #" + sequence + " " + ticks.keySet() + (frozen ? " frozen" : "") + (expired ? " expired" : "") + "]";
    }
}
