/*
 * Pins NumberFormatter2's scaled and full P&L text: scaled values keep at most five whole digits
 * by moving to thousands, then millions, and unset values give empty text.
 */
package feature.formatter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** P&L text of the benchmark and activity columns: values past 99,999 scale to thousands, then millions. */
class NumberFormatter2Test {

    @Test
    void scaledValueKeepsAtMostFiveWholeDigits() {
        // 99,999 fits in five digits and stays whole; 250,000 does not and becomes 250 thousands.
        assertEquals("99,999", NumberFormatter2.formatScaled(99_999));
        assertEquals("250" + FormatConstants.THOUSAND_SUFFIX, NumberFormatter2.formatScaled(250_000));
        assertEquals("-100" + FormatConstants.THOUSAND_SUFFIX, NumberFormatter2.formatScaled(-100_000));
        // 99,999,000 is 99,999 thousands, still five digits, so it does not move on to millions.
        assertEquals("99,999" + FormatConstants.THOUSAND_SUFFIX, NumberFormatter2.formatScaled(99_999_000));
        // 123,456,789 would be six digits in thousands, so it goes to millions with four decimals:
        // 123.4568.
        assertEquals("123.4568" + FormatConstants.MILLION_SUFFIX, NumberFormatter2.formatScaled(123_456_789));
        // millions is the last step
        assertEquals("250,000" + FormatConstants.MILLION_SUFFIX, NumberFormatter2.formatScaled(2.5e11));
    }

    @Test
    void fullValueIsUnscaled() {
        // format never scales and keeps grouping and the fraction.
        assertEquals("1,234,567.5", NumberFormatter2.format(1_234_567.5));
    }

    @Test
    void unsetValuesGiveEmptyText() {
        // Double.MAX_VALUE and NaN count as unset in both methods.
        assertEquals("", NumberFormatter2.formatScaled(Double.MAX_VALUE));
        assertEquals("", NumberFormatter2.formatScaled(Double.NaN));
        assertEquals("", NumberFormatter2.format(Double.MAX_VALUE));
    }
}
