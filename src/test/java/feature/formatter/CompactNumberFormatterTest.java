/*
 * Pins the compact price text of two formatters. NumberFormatter2.formatCompact picks decimal
 * places by magnitude below a thousand, writes K from a thousand, and from 100,000 scales by
 * thousands to K, M and B with at most four significant digits; CompactNumberFormatter adds a T
 * step from a trillion.
 */
package feature.formatter;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Compact price text: digits chosen by magnitude, K from a thousand, then K, M and B scaling from 100,000 on. */
class CompactNumberFormatterTest {

    @Test
    void priceDigitsFollowTheMagnitude() {
        // Below ten two decimals are shown: 9.654 becomes 9.65, and -5 becomes -5.00 since the
        // range comes from the magnitude.
        assertEquals("2.00", NumberFormatter2.formatCompact(2));
        assertEquals("9.65", NumberFormatter2.formatCompact(9.654));
        assertEquals("-5.00", NumberFormatter2.formatCompact(-5), "the range is chosen by size, the sign is kept");
        // From ten to below a hundred one decimal, from a hundred none: 99.24 gives 99.2 and 109
        // gives 109.
        assertEquals("10.0", NumberFormatter2.formatCompact(10));
        assertEquals("99.2", NumberFormatter2.formatCompact(99.24));
        assertEquals("109", NumberFormatter2.formatCompact(109));
        // From a thousand the value is written in K with trailing zeros dropped: 35,200 gives
        // 35.2K and 1,000 gives 1K.
        assertEquals("1K", NumberFormatter2.formatCompact(1000));
        assertEquals("35.2K", NumberFormatter2.formatCompact(35_200));
        assertEquals("-87K", NumberFormatter2.formatCompact(-87_000));
    }

    @Test
    void pricesCloseToZeroPrintZero() {
        // Magnitudes below 0.01 print 0 on either side of zero; 0.01 itself keeps two decimals.
        assertEquals("0", NumberFormatter2.formatCompact(0.005));
        assertEquals("0", NumberFormatter2.formatCompact(-0.0099));
        assertEquals("0.01", NumberFormatter2.formatCompact(0.01));
        // NaN and Double.MAX_VALUE count as unset and give null rather than text.
        assertNull(NumberFormatter2.formatCompact(Double.NaN));
        assertNull(NumberFormatter2.formatCompact(Double.MAX_VALUE));
    }

    @Test
    void largePricesAreScaledByThousands() {
        assertEquals("100K", NumberFormatter2.formatCompact(100_000));
        assertEquals("-250K", NumberFormatter2.formatCompact(-250_000));
        // 123,456 is 123.456K, rounded to four significant digits: 123.5K.
        assertEquals("123.5K", NumberFormatter2.formatCompact(123_456), "one decimal for three whole digits");
        assertEquals("1.235M", NumberFormatter2.formatCompact(1_234_567));
        assertEquals("12.35M", NumberFormatter2.formatCompact(12_345_678));
        assertEquals("123.5M", NumberFormatter2.formatCompact(123_456_789));
        // 5e12 is 5,000 billions; this formatter has no trillions step, so the billions count
        // grows with a grouping comma.
        assertEquals("5,000B", NumberFormatter2.formatCompact(5e12), "billions is the last step");
        // formatNumber is the plain path: 0.5 keeps two decimals and zero prints with none.
        assertEquals("0.50", CompactNumberFormatter.formatNumber(0.5), "below one: two decimals");
        assertEquals("0", CompactNumberFormatter.formatNumber(0));
    }

    @Test
    void compactValuesFromATrillionAreScaledToTrillions() {
        // Just under a trillion stays in B; from 1e12 CompactNumberFormatter writes T, keeping the
        // sign.
        assertEquals("999.9B", CompactNumberFormatter.formatCompact(999_900_000_000D));
        assertEquals("1T", CompactNumberFormatter.formatCompact(1e12));
        assertEquals("-2.5T", CompactNumberFormatter.formatCompact(-2.5e12));
    }
}
