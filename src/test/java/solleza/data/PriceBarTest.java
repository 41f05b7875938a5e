package solleza.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;

import org.junit.jupiter.api.Test;

/** The prices of one chart bar: each field kept in its own slot, open and close held to fixed bounds, and change marks against the last snapshot. */
class PriceBarTest {

    private static PriceBar bar(double open, double high, double low, double close) {
        return new PriceBar(new Date(60_000), open, high, low, close);
    }

    @Test
    void eachPriceIsReadBackFromItsOwnField() {
        PriceBar bar = bar(2, 9, 1, 3);
        assertEquals(2, bar.getOpen());
        assertEquals(9, bar.getHigh());
        assertEquals(1, bar.getLow());
        assertEquals(3, bar.getClose());
        // a chart bar built from open and close takes its high and low from them
        ChartData data = new ChartData(false, 4, 7, new Date(0), null, null, false, 0, 0, DataOrigin.hmdsData);
        assertEquals(7, data.getHigh());
        assertEquals(4, data.getLow());
        assertEquals(7, data.getClose());
    }

    @Test
    void openAndCloseOutsideAFixedBoundAreHeldToIt() {
        PriceBar free = bar(12, 10, 5, 3);
        assertEquals(12, free.getOpen()); // no bound fixed: the value is shown as it is
        assertEquals(3, free.getClose());

        PriceBar high = bar(12, 10, 5, 8);
        high.setHighFixed(10);
        assertTrue(high.isHighSet());
        assertEquals(10, high.getOpen());
        assertEquals(8, high.getClose()); // inside the range: unchanged

        PriceBar low = bar(6, 10, 5, 3);
        low.setLowFixed(5);
        assertTrue(low.isLowSet());
        assertFalse(low.isHighSet());
        assertEquals(5, low.getClose());
        assertEquals(6, low.getOpen());
    }

    @Test
    void onlyScalingAndShiftingMarkTheBarChangedUntilTheNextSnapshot() {
        PriceBar bar = bar(2, 4, 1, 3);
        bar.setClose(3.5);
        assertFalse(bar.isChanged()); // setters write the snapshot as well

        bar.scale(2);
        assertTrue(bar.isChanged());
        assertEquals(8, bar.getHigh());
        assertEquals(7, bar.getClose());
        bar.saveSnapshot();
        assertFalse(bar.isChanged());

        bar.shift(1, false); // open, high and low move; close stays
        assertTrue(bar.isChanged());
        assertEquals(3, bar.getOpen());
        assertEquals(7, bar.getHigh());
        assertEquals(1, bar.getLow());
        assertEquals(7, bar.getClose(), "close is not shifted, and 7 is above the high but no bound is fixed");
        bar.shift(1, true);
        assertEquals(6, bar.getClose());

        PriceBar other = bar(10, 20, 5, 15);
        BarValues taken = new BarValues();
        taken.setValue(HighLowBar$Field.HIGH, 2);
        taken.setValue(HighLowBar$Field.CLOSE, 1.5);
        other.setValues(taken);
        assertFalse(other.isChanged()); // taking values makes them the new snapshot
        assertEquals(1.5, other.getClose());
    }

    @Test
    void aCopyIsIndependentOfItsSource() {
        PriceBar source = bar(2, 4, 1, 3);
        source.setHighFixed(4);
        PriceBar copy = source.copy();
        assertTrue(copy.isHighSet());
        copy.scale(10);
        assertTrue(copy.isChanged());
        assertFalse(source.isChanged());
        assertEquals(4, source.getHigh());
        assertEquals(40, copy.getHigh());
        copy.getDate().setTime(0);
        assertEquals(60_000, source.getDate().getTime());

        PriceBar target = bar(0, 0, 0, 0);
        target.copyValues(source);
        assertEquals(3, target.getClose());
        source.scale(2);
        assertEquals(3, target.getClose());
    }
}
