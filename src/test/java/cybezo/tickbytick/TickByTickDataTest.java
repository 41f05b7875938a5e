package cybezo.tickbytick;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The tick holder reports empty only while it holds no prices or sizes. */
class TickByTickDataTest {

    @Test
    void isEmptyOnlyWhileNoPriceIsHeld() {
        TickByTickData data = new TickByTickData();
        data.reset();
        assertTrue(data.isEmpty());
        data.setLastPrice(101.5);
        assertFalse(data.isEmpty());
    }
}
