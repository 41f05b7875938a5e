/*
 * Checks how an expiry range is built and what it covers. A range can be spanned from a set of
 * expiries, made for a single day, or be ANY with both ends open. Ranges are equal when both ends
 * are equal, and covering includes both ends.
 */
package feature.derivatives;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import optionmodel.Expiry;

/** An expiry interval: spanned from a chain's expiries, covering its ends, open where unbounded. */
class ExpiryRangeTest {

    private static Expiry expiry(String text) {
        return Expiry.parse(text);
    }

    @Test
    void aSpanReachesFromTheEarliestToTheLatestExpiry() {
        // The expiries come out of order, yet the span takes the earliest, 20250117, and the
        // latest, 20250321.
        ExpiryRange span = ExpiryRange.spanOf(new Expiry[] {expiry("20250221"), expiry("20250117"), expiry("20250321")});
        assertEquals(new ExpiryRange("20250117", "20250321"), span);
        assertEquals(new ExpiryRange("20250117", "20250117"), ExpiryRange.singleExpiry("20250117"));
        // An empty array has no ends, so spanOf returns the shared ANY instance.
        assertSame(ExpiryRange.ANY, ExpiryRange.spanOf(new Expiry[0]));
        // Text that does not parse as an expiry gives null rather than a range.
        assertNull(ExpiryRange.singleExpiry("soon"));
        assertNotEquals(new ExpiryRange("20250117", "20250321"), new ExpiryRange("20250117", "20250221"));
    }

    @Test
    void bothEndsAreCoveredAndUnboundedEndsTakeAnyExpiry() {
        ExpiryRange range = new ExpiryRange("20250117", "20250221");
        // Both ends, 20250117 and 20250221, are covered. The day before the start and the day
        // after the end are not.
        assertTrue(range.covers(expiry("20250117")));
        assertTrue(range.covers(expiry("20250201")));
        assertTrue(range.covers(expiry("20250221")));
        assertFalse(range.covers(expiry("20250116")));
        assertFalse(range.covers(expiry("20250222")));
        // An UNBOUNDED end accepts every date on its side, here 20991231 above and 20200101 below.
        assertTrue(new ExpiryRange(expiry("20250117"), Expiry.UNBOUNDED).covers(expiry("20991231")));
        assertTrue(new ExpiryRange(Expiry.UNBOUNDED, expiry("20250117")).covers(expiry("20200101")));
        assertTrue(ExpiryRange.ANY.covers(expiry("20250117")));
    }
}
