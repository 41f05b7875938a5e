/*
 * Tests app.marketdata.Quantity, which holds a price or size as a whole count of ticks of a
 * jutils.Quantity unit, and its conversions in both directions.
 */
package app.marketdata;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.RoundingMode;

import org.junit.jupiter.api.Test;

/** Prices turned into ticks of a price unit. */
class QuantityTest {

    /**
     * A unit of 0.25 gives four ticks per whole price.
     */
    private static final jutils.Quantity QUARTER = new jutils.Quantity(0.25);

    @Test
    void pricesRoundToTicksForgivingFloatingErrorWhenRoundingUpOrDown() {
        // 1.00001 / 0.25 = 4.00004, which UP still rounds to 4 as floating noise; 1.1 / 0.25 = 4.4
        // rounds up to 5.
        assertEquals(4, Quantity.fromPriceRounded(1.00001, QUARTER, RoundingMode.UP).getTicks());
        assertEquals(5, Quantity.fromPriceRounded(1.1, QUARTER, RoundingMode.UP).getTicks());
        // In double arithmetic 0.3 / 0.1 is just under 3, yet DOWN gives 3.
        assertEquals(3, Quantity.fromPriceRounded(0.3, new jutils.Quantity(0.1), RoundingMode.DOWN).getTicks());
        // 1.2 / 0.25 = 4.8, which HALF_EVEN rounds to 5.
        assertEquals(5, Quantity.fromPriceRounded(1.2, QUARTER, RoundingMode.HALF_EVEN).getTicks());
        Quantity price = Quantity.fromPriceHalfEven(10.25, QUARTER);
        // 10.25 / 0.25 = 41 ticks, and the denominator 4.0 is 1 / 0.25.
        assertEquals("IndivMarketData Ticks: 41 denominator: 4.0", price.toString());
    }

    @Test
    void bookSizesAreScaledByTheirUnitAndTicksWithoutDenominatorUseTheTickSize() {
        // A size of 3 in units of 100 is 300 ticks; a null unit leaves 7 as 7.
        assertEquals(300, Quantity.fromSize(new jutils.Quantity(3), new jutils.Quantity(100)).getTicks());
        assertEquals(7, Quantity.fromSize(new jutils.Quantity(7), null).getTicks());
        // Seven ticks of 0.25 are 1.75.
        assertEquals(1.75, new Quantity(7).toValue(QUARTER), 1e-9);
        assertEquals(10.25, Quantity.fromPriceHalfEven(10.25, QUARTER).toValue(QUARTER), 1e-9);
    }
}
