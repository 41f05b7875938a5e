package cybezo.data.series;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import jutils.Quantity;
import solleza.data.DataOrigin;

/** A chart tick: its shown price after clipping against a reference tick, its next value and extra values. */
class Tick2Test {

    private static Tick2 tick(long end, double price) {
        return new Tick2(true, end - 60, end, price, Quantity.UNSET, false, DataOrigin.SYNTHETIC);
    }

    @Test
    void aTickTooFarFromItsReferenceIsClippedToTheAllowedPercent() {
        Tick2 up = tick(60, 130);
        up.updateFrom(tick(0, 100), 20);
        assertTrue(up.isClipped());
        assertEquals(120.0, up.getPrice(), 1e-9);

        Tick2 down = tick(60, 70);
        down.updateFrom(tick(0, 100), 20);
        assertEquals(80.0, down.getPrice(), 1e-9);

        Tick2 near = tick(60, 110);
        near.updateFrom(tick(0, 100), 20);
        assertFalse(near.isClipped());
        assertEquals(110.0, near.getPrice(), 1e-9);
    }

    @Test
    void theSameWidthKeepsTheClipAndNoWidthTurnsClippingOff() {
        Tick2 t = tick(60, 130);
        t.updateFrom(tick(0, 100), 20);
        t.updateFrom(tick(0, 129), 20); // same width: the reference is not looked at again
        assertEquals(120.0, t.getPrice(), 1e-9);

        t.updateFrom(tick(0, 100), Integer.MAX_VALUE);
        assertFalse(t.isClipped());
        assertEquals(130.0, t.getPrice(), 1e-9);

        Tick2 fromZero = tick(60, 130);
        fromZero.updateFrom(tick(0, 0), 20); // a zero reference gives no change, so no clip
        assertFalse(fromZero.isClipped());
    }

    @Test
    void aNextValueIsShownAndTheOneBeforeItBecomesThePrevious() {
        Tick2 t = tick(60, 100);
        t.setNextDouble(105);
        assertEquals(105.0, t.getPrice(), 1e-9);
        assertEquals(100.0, t.getPreviousDouble(), 1e-9);

        t.setNextDouble(110);
        assertEquals(105.0, t.getPreviousDouble(), 1e-9);
        assertEquals(110.0, t.getNextDouble(), 1e-9);
    }

    @Test
    void extraValuesFollowTheFirstAndSetValueReplacesOnlyTheFirst() {
        Tick2 t = tick(60, 1);
        t.addValue(2);
        t.addValue(3);
        assertArrayEquals(new double[] {1, 2, 3}, t.getDoubleValues(), 1e-9);
        t.setDoubleValue(9);
        assertArrayEquals(new double[] {9, 2, 3}, t.getDoubleValues(), 1e-9);
        assertEquals(3, t.size());

        Tick2 copy = new Tick2(t);
        copy.addValue(4);
        assertEquals(3, t.size()); // the copy has its own values
    }
}
