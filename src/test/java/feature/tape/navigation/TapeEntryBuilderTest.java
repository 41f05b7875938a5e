package feature.tape.navigation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import feature.tape.data.TapeEntry;
import feature.tape.data.TapeTickType;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;
import solleza.xml.FixRequestEntry;

/** The tape keeps its rows in time order: a tick fills a free slot of its time's row or makes a new row. */
class TapeEntryBuilderTest {

    private static FixRequestEntry tick(long time, boolean correction) {
        return new FixRequestEntry() {
            public long getTime() { return time; }
            public boolean isCorrection() { return correction; }
            public boolean isUnhalted() { return false; }
        };
    }

    private static FixRequestEntry tick(long time) {
        return tick(time, false);
    }

    private static List<Long> times(PositionEntry<TapeEntry> rows) {
        return rows.stream().map(TapeEntry::getTime).collect(Collectors.toList());
    }

    @Test
    void ticksOfOneTimeShareARowAndRowsStayInTimeOrder() {
        PositionEntry<TapeEntry> rows = new PositionEntry<>();
        TapeEntryBuilder builder = new TapeEntryBuilder(() -> 5L, rows);
        builder.addTicks(TapeTickType.BID, List.of(tick(1000), tick(3000)));
        FixRequestEntry ask = tick(1000);
        builder.addTicks(TapeTickType.ASK, List.of(ask, tick(2000)));
        builder.addTicks(TapeTickType.TRADE, List.of(tick(3000)));

        assertEquals(List.of(1000L, 2000L, 3000L), times(rows));
        assertSame(ask, rows.get(0).getTick(TapeTickType.ASK));
        assertEquals(true, rows.get(0).hasBid());
        assertEquals(true, rows.get(2).hasLast(), "a trade fills the last slot");
        assertEquals(5L, rows.get(1).getArrivalTime());
    }

    @Test
    void takenSlotFrozenRowAndCorrectionEachMakeANewRow() {
        PositionEntry<TapeEntry> rows = new PositionEntry<>();
        TapeEntryBuilder builder = new TapeEntryBuilder(() -> 0L, rows);
        builder.addTicks(TapeTickType.LAST, List.of(tick(1000), tick(2000)));
        builder.addTicks(TapeTickType.LAST, List.of(tick(1000)));
        assertEquals(List.of(1000L, 1000L, 2000L), times(rows));
        assertEquals(1, rows.get(1).getSequence(), "second row of the same time follows the first");

        rows.get(2).freeze();
        builder.addTicks(TapeTickType.BID, List.of(tick(2000)));
        assertEquals(List.of(1000L, 1000L, 2000L, 2000L), times(rows));
        assertEquals(false, rows.get(2).hasBid());

        builder.addTicks(TapeTickType.ASK, List.of(tick(1000, true)));
        assertEquals(List.of(1000L, 1000L, 2000L, 2000L, 1000L), times(rows), "corrections are appended");
    }

    @Test
    void cutoffDropsOnlyTicksOfExactlyThatTime() {
        PositionEntry<TapeEntry> rows = new PositionEntry<>();
        new TapeEntryBuilder(() -> 0L, rows)
                .addTicksSkipping(TapeTickType.BID, List.of(tick(999), tick(1000), tick(1001)), 1000);
        assertEquals(List.of(999L, 1001L), times(rows));
    }
}
