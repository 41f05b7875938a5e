/*
 * Merges tape ticks into a time-ordered list of TapeEntry rows. Each tick either fills the free
 * slot for its type in an existing entry with the same time, is inserted as a new entry before the
 * first later entry, or is appended at the end. New entries are stamped with the clock's current
 * time and carry a sequence that counts same-time entries already holding that tick type.
 */
package feature.tape.navigation;

import feature.tape.data.TapeEntry;
import feature.tape.data.TapeTickType;

import solleza.xml.TapeTick;

import java.util.Collection;

class TapeEntryBuilder {
    private final TapeRowList<TapeEntry> tapeEntries;
    private final trader.common.Clock clock;

    public TapeEntryBuilder(trader.common.Clock clock, TapeRowList<TapeEntry> inserter) {
        this.clock = clock;
        this.tapeEntries = inserter;
    }

    void addTicks(TapeTickType tickType,  Collection<? extends TapeTick> entries) {
        addTicksSkipping(tickType, entries, 0);
    }

    /**
     * A tick whose time equals cutoffTime is skipped, but only for a positive cutoff; addTicks
     * passes 0 so nothing is skipped. With cutoff 1000, ticks at 1000 are dropped while 999 and
     * 1001 are kept.
     */
    void addTicksSkipping(TapeTickType tickType, Collection<? extends TapeTick> entries, long cutoffTime) {
        for (TapeTick bbo : entries) {
            if (bbo.getTime() != cutoffTime || cutoffTime <= 0) {
                insertTick(bbo, tickType);
            }
        }
    }

    private void insertTick(TapeTick aBBO, TapeTickType tickType) {
        boolean inserted = false;
        // set when an entry with the same time already holds a value for this tick type
        boolean followsSameTime = false;

        long bboTime = aBBO.getTime();
        for (int i = 0; i < tapeEntries.size(); i++) {
            TapeEntry Q = tapeEntries.get(i);

            // Reaching the first later entry means no same-time slot was free, so a new entry goes
            // in before it. If the preceding same-time slot was taken, the sequence is the
            // previous entry's plus one: a bid at time 5 after a time-5 entry with sequence 0 that
            // already has a bid, followed by a time-7 entry, is inserted between them with
            // sequence 1.
            if (bboTime < Q.getTime()) {
                TapeEntry newBboEntry = TapeEntry.create(aBBO, tickType, this.clock.now());
                if (followsSameTime) {
                    newBboEntry.setSequence(tapeEntries.get(i - 1).getSequence() + 1);
                }
                else {
                    newBboEntry.setSequence(0);
                }
                tapeEntries.add(i, newBboEntry);
                inserted = true;
                break;
            }
            else if (bboTime == Q.getTime()) {
                // Frozen or expired same-time entries are passed over and never receive the tick,
                // and they leave followsSameTime as it was.
                if (Q.isFrozen() || Q.isExpired()) {
                    continue;
                }
                if (aBBO.isCorrection() || TapeTickType.isTickUnhalted(aBBO)) {
                    // such ticks are appended at the end
                    break;
                }
                // followsSameTime records whether this entry's slot for the tick type is already
                // taken; TRADE counts either a halted or a last value as taken. Other tick types
                // leave the flag unchanged, so with it false they fill the first same-time entry.
                switch (tickType) {
                    case BID:
                        followsSameTime = Q.hasBid();
                        break;
                    case ASK:
                        followsSameTime = Q.hasAsk();
                        break;
                    case LAST:
                        followsSameTime = Q.hasLast();
                        break;
                    case HALTED:
                        followsSameTime = Q.hasHalted();
                        break;
                    case TRADE:
                        followsSameTime = Q.hasHalted() || Q.hasLast();
                        break;
                    default:
                        break;
                }
                // A free slot: the tick is copied into the existing entry and no new entry is
                // created.
                if (!followsSameTime) {
                    tickType.setFromTick(Q, aBBO);
                    inserted = true;
                    break;
                }
            }
        }

        // Reached for an empty list, when no later entry exists, or when a correction or unhalted
        // tick stopped the scan; the new entry is appended with sequence 0 even if same-time
        // entries precede it.
        if (!inserted) {
            TapeEntry Q = TapeEntry.create(aBBO, tickType, this.clock.now());
            Q.setSequence(0);
            tapeEntries.add(Q);
        }
    }
}
