package feature.tape.data;

import solleza.xml.TapeTick;

/**
 * Kind of a tape tick and the slot of a tape row it fills. A trade fills the last slot.
 */
public enum TapeTickType {
    BID,
    ASK,
    LAST,
    HALTED,
    TRADE {
        @Override
        TapeTickType slot() {
            return LAST;
        }
    };

    /** The slot of a row that ticks of this kind fill. */
    TapeTickType slot() {
        return this;
    }

    /** Puts the tick into the row's slot for this kind, replacing what was there. */
    public void setFromTick(TapeEntry entry, TapeTick tick) {
        entry.putTick(slot(), tick);
    }

    /** Whether the tick reports that trading resumed after a halt. */
    public static boolean isTickUnhalted(TapeTick tick) {
        return tick != null && tick.isUnhalted();
    }
}
