package feature.formatter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import jutils.StringUtils;

/** Short number text for large values: one decimal with a thousand, million or billion suffix. */
class ShortNumberFormatterTest {

    private final ShortNumberFormatter formatter = new ShortNumberFormatter();

    @Test
    void largeValuesGetOneDecimalAndTheirSuffix() {
        assertEquals("1.2" + FormatConstants.MILLION_SUFFIX, formatter.formatDouble(1_234_567));
        assertEquals("-45.7" + FormatConstants.THOUSAND_SUFFIX, formatter.formatDouble(-45_660));
        assertEquals("3.0" + FormatConstants.BILLION_SUFFIX, formatter.formatDouble(2_999_999_999.0));
    }

    @Test
    void boundariesOfEachStep() {
        assertEquals(StringUtils.formatNumber(999), formatter.formatDouble(999));
        assertEquals(StringUtils.formatNumber(-999), formatter.formatDouble(-999));
        assertEquals("1.0" + FormatConstants.THOUSAND_SUFFIX, formatter.formatDouble(1000));
        assertEquals("999.0" + FormatConstants.THOUSAND_SUFFIX, formatter.formatDouble(999_000));
        assertEquals("1.0" + FormatConstants.MILLION_SUFFIX, formatter.formatDouble(1_000_000));
        // billions is the last step, so larger values keep growing in front of it
        assertEquals("5,000.0" + FormatConstants.BILLION_SUFFIX, formatter.formatDouble(5e12));
    }

    @Test
    void unsetValueGivesTheDefault() {
        assertNull(formatter.formatDouble(Double.MAX_VALUE));
        assertEquals("-", formatter.formatWithDefault(Double.MAX_VALUE, "-"));
    }
}
