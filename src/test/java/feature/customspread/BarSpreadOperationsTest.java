package feature.customspread;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import solleza.data.LegDataPoint;
import solleza.data.LegDataPointBar;

/** Bars of a custom spread: two leg bars joined by an operator give the spread's open, close, high and low. */
class BarSpreadOperationsTest {

    private static final BarSpreadOperations OPS = new BarSpreadOperations() {
        @Override
        public LegDataPoint fromStock(Stock stock) {
            double p = stock.getPrice(SpreadField.ASK);
            return new LegDataPointBar(0, p, p, p, p, true, true);
        }
    };

    private static LegDataPoint bar(long time, double open, double close, double high, double low, boolean closeHigh) {
        return new LegDataPointBar(time, open, close, high, low, true, closeHigh);
    }

    @Test
    void subtractingBarsTakesTheWiderPairingForHighAndLow() {
        LegDataPoint r = OPS.combine(bar(1000, 9, 9.5, 10, 8, true), bar(2000, 4.5, 4.2, 5, 4, false), Operator.Minus);
        assertEquals(1000, r.getTime());
        assertEquals(4.5, r.getOpen(), 1e-9);
        assertEquals(5.3, r.getClose(), 1e-9);
        assertEquals(6, r.getHigh(), 1e-9);
        assertEquals(3, r.getLow(), 1e-9);
        assertTrue(r.hasOpenLow());
        assertFalse(r.hasCloseHigh(), "a flag holds only when both legs have it");
    }

    @Test
    void constantsTakeTheLegTimeAndPairingsOfMixedSignAreDropped() {
        LegDataPoint scaled = OPS.combine(OPS.fromValue(2), bar(2000, 4.5, 4.2, 5, 4, true), Operator.Mult);
        assertEquals(2000, scaled.getTime());
        assertEquals(9, scaled.getOpen(), 1e-9);
        assertEquals(10, scaled.getHigh(), 1e-9, "the larger value is the high");
        assertEquals(8, scaled.getLow(), 1e-9);

        // crossed pairing 9 and -1 has mixed signs, so the straight pairing 1 and 7 is used
        LegDataPoint r = OPS.combine(bar(1, 9, 9, 10, 8, true), bar(1, 5, 5, 9, 1, true), Operator.Minus);
        assertEquals(7, r.getHigh(), 1e-9);
        assertEquals(1, r.getLow(), 1e-9);
    }
}
