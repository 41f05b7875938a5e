/*
 * Checks the range rules of two offset fields filled through setFromText. PercentOffset takes
 * decimals from 0 to 100 inclusive, and a blank makes it unset. LimitPriceOffset takes zero or any
 * positive price. Refused text throws a ValidationException and the earlier value stays.
 */
package norrivio.attribs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import trader.common.ValidationException;

/** Offsets typed for relative and stop-limit orders: a percentage of the price and a price distance. */
class OrderOffsetAttribsTest {

    @Test
    void aPercentOffsetFromZeroToHundredIsTakenAndABlankLeavesItUnset() throws ValidationException {
        PercentOffset pct = new PercentOffset();
        pct.setFromText("2.5", null, null);
        assertEquals(2.5, pct.getValue());
        pct.setFromText("100", null, null);
        assertEquals(100, pct.getValue());
        // A single space counts as blank, so the percentage becomes unset instead of being
        // refused.
        pct.setFromText(" ", null, null);
        assertTrue(pct.isUnset());
    }

    @Test
    void aPercentOffsetOutOfRangeOrNotANumberIsRefusedAndTheOldValueKept() throws ValidationException {
        PercentOffset pct = new PercentOffset();
        pct.setFromText("3", null, null);
        assertThrows(ValidationException.class, () -> pct.setFromText("-0.1", null, null));
        assertThrows(ValidationException.class, () -> pct.setFromText("100.5", null, null));
        // The text "NaN" is refused just like an out-of-range number, and 3 stays in place.
        assertThrows(ValidationException.class, () -> pct.setFromText("NaN", null, null));
        assertEquals(3, pct.getValue());
    }

    @Test
    void aLimitPriceOffsetMayBeZeroButNotNegative() throws ValidationException {
        LimitPriceOffset offset = new LimitPriceOffset();
        offset.setFromText("0", null, null);
        assertEquals(0, offset.getValue());
        offset.setFromText("1250.75", null, null);
        assertEquals(1250.75, offset.getValue());
        // Even one cent below zero is refused, and 1250.75 is kept.
        assertThrows(ValidationException.class, () -> offset.setFromText("-0.01", null, null));
        assertEquals(1250.75, offset.getValue());
    }
}
