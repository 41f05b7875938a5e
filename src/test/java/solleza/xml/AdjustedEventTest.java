package solleza.xml;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import feature.mt.shared.history.*;

/** Corporate actions applied to historical bars and ticks: which events get their prices scaled and which record the adjustment. */
class AdjustedEventTest {

    private static ChangeSet changes(AdjustmentType type, String day, String factor) {
        ChangeSet set = new ChangeSet();
        set.append(type, new ConidRef(1, day, "", "", "", factor, "C", "S", "N"));
        return set;
    }

    private static Bar bar(String time, String end, ChangeSet changes) {
        Bar b = new Bar();
        b.setTime(time);
        b.setEndTime(end);
        b.setClose(40);
        b.setVolume(100);
        b.applyHistory(changes);
        return b;
    }

    @Test
    void splitScalesEarlierBarsAndIsRecordedOnItsOwnDay() {
        ChangeSet split = changes(AdjustmentType.SPLITS, "20260110", "0.5");
        Bar before = bar("20260105", null, split), midnight = bar("20260110-00:00:00", null, split), after = bar("20260112", null, split);
        assertEquals(20, before.getClose(), 1e-9);
        assertEquals(100, before.getVolume(), 1e-9);
        assertNull(before.getAdjustments());
        assertEquals(20, midnight.getClose(), 1e-9);
        assertEquals(new AggregationException(AdjustmentType.SPLITS, "20260110", 0.5, "C", "S", "N"), midnight.getAdjustments().get(0));
        assertEquals(40, after.getClose(), 1e-9);
        assertNull(after.getAdjustments());
        midnight.applyHistory(split); // recorded once only
        assertEquals(1, midnight.getAdjustments().size());
    }

    @Test
    void kindOfActionDecidesHowPricesChange() {
        Tick spun = new Tick("20260101", 30, 5);
        spun.applyHistory(changes(AdjustmentType.SPIN_OFFS, "20260110", "2"));
        assertEquals(15, spun.getPrice(), 1e-9); // spin-offs divide
        Tick paid = new Tick("20260110", 30, 5);
        paid.applyHistory(changes(AdjustmentType.CASH_DIVIDENDS, "20260110", "0.9"));
        assertEquals(30, paid.getPrice(), 1e-9); // recorded, prices kept
        assertEquals(0.9, paid.getAdjustments().get(0).getValue(), 1e-9);
        Tick unreadable = new Tick("20260110", 30, 5);
        unreadable.applyHistory(changes(AdjustmentType.SPLITS, "20260110", "n/a"));
        assertEquals(30, unreadable.getPrice(), 1e-9);
        assertNull(unreadable.getAdjustments());
    }

    @Test
    void barOfSeveralDaysComparesItsSpanWithTheActionDay() {
        String start = "20260105-09:30:00", end = "20260112-16:00:00";
        Bar inside = bar(start, end, changes(AdjustmentType.SPLITS, "20260110", "0.5"));
        assertEquals(40, inside.getClose(), 1e-9);
        assertEquals(1, inside.getAdjustments().size());
        assertEquals(20, bar(start, end, changes(AdjustmentType.SPLITS, "20260201", "0.5")).getClose(), 1e-9);
        assertEquals(40, bar(start, end, changes(AdjustmentType.SPLITS, "20260101", "0.5")).getClose(), 1e-9);
    }
}
