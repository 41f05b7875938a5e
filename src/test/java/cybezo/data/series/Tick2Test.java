package cybezo.data.series;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import jutils.Quantity;
import solleza.data.DataOrigin;

/** A tick holds one or more prices; its double values follow what it holds. */
class Tick2Test {

    @Test
    void resetTickReportsItsSingleValue() {
        Tick2 tick = new Tick2(true, 0L, 1L, 10.0, Quantity.UNSET, false, DataOrigin.SYNTHETIC);
        tick.addValue(11.0);
        assertEquals(2, tick.getDoubleValues().length);
        tick.reset();
        assertEquals(1, tick.getDoubleValues().length);
    }
}
