/*
 * Pins the null, sign, zero and equality rules of BigDecimals, its conversions to and from double,
 * and the regular expression it builds for numeric input fields. Every test asserts results on
 * small hand-picked values. The bd helper builds each operand from text, so the scale is exact.
 * That exact scale is what lets cases such as 0.00, or 2.0 against 2.00, show that the checks
 * ignore scale.
 */
package com.ib.jolt.math;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

/** Sign, zero and equality rules the traders use on position amounts, and the numeric input filter pattern. */
class BigDecimalsTest {

    /**
     * Parsing text keeps the written scale and avoids binary error: "0.1" is exactly one tenth
     * with scale 1, and "0.00" is zero with scale 2.
     */
    private static BigDecimal bd(String s) {
        return new BigDecimal(s);
    }

    @Test
    void signAndZeroChecksIgnoreScaleAndTreatNullSafely() {
        // a combo trade of 0.00 places no order; a null amount is not zero
        assertTrue(BigDecimals.isZero(bd("0.00")));
        // A null amount is not zero for isZero, but counts for isNullOrZero; isNonNullZero does
        // not answer for null and throws NullPointerException.
        assertFalse(BigDecimals.isZero(null));
        assertTrue(BigDecimals.isNullOrZero(null));
        assertTrue(BigDecimals.isNonZero(bd("-0.5")));
        assertFalse(BigDecimals.isNonZero(null));
        // the position trade buys when the amount is not positive
        assertTrue(BigDecimals.isPositive(bd("5")));
        assertFalse(BigDecimals.isPositive(bd("0")));
        assertTrue(BigDecimals.isNegative(bd("-5")));
        assertFalse(BigDecimals.isNegative(null));
        assertThrows(NullPointerException.class, () -> BigDecimals.isNonNullZero(null));
    }

    @Test
    void equalityComparesValuesAndToleranceIsInclusive() {
        assertTrue(BigDecimals.isEqualValue(bd("2.0"), bd("2.00")));
        // Two nulls are not equal values, so a missing amount never matches another missing
        // amount.
        assertFalse(BigDecimals.isEqualValue(null, null));
        // The tolerance bound is inclusive: |1.05 - 1.00| = 0.05 equals the tolerance, so true,
        // while |1.06 - 1.00| = 0.06 exceeds it; a zero tolerance is rejected outright.
        assertTrue(BigDecimals.isEqualsWithTolerance(bd("1.05"), bd("1.00"), bd("0.05")));
        assertFalse(BigDecimals.isEqualsWithTolerance(bd("1.06"), bd("1.00"), bd("0.05")));
        assertFalse(BigDecimals.isEqualsWithTolerance(null, bd("1"), bd("0.05")));
        assertThrows(IllegalArgumentException.class, () -> BigDecimals.isEqualsWithTolerance(bd("1"), bd("1"), BigDecimal.ZERO));
    }

    @Test
    void doubleConversionsMapNaNToMissing() {
        // assertEquals uses BigDecimal.equals, which also compares scale, so fromDouble(0.1) must
        // give 0.1 with scale 1 rather than the long exact binary expansion.
        assertEquals(bd("0.1"), BigDecimals.fromDouble(0.1));
        assertNull(BigDecimals.fromDouble(Double.NaN));
        assertNull(BigDecimals.fromDoubleValue(Double.NaN));
        assertTrue(Double.isNaN(BigDecimals.toDoubleValue(null)));
        assertNull(BigDecimals.toDouble(null));
        // Trailing zeros do not matter: 3.00 counts as an integer, 2.50 does not.
        assertTrue(BigDecimals.isIntegerValue(bd("3.00")));
        assertFalse(BigDecimals.isIntegerValue(bd("2.50")));
        assertFalse(BigDecimals.isIntegerValue(null));
    }

    @Test
    void patternAcceptsPartialInputWithinDigitLimits() {
        // With a sign allowed, 3 integer digits and 2 fraction digits, the empty string and "-12."
        // match, so a field can hold unfinished typing; "1234" has too many integer digits and
        // "1.234" too many fraction digits.
        String p = BigDecimals.createPatternString(true, 3, 2);
        assertTrue("".matches(p));
        assertTrue("-12.".matches(p));
        assertTrue("123.45".matches(p));
        assertFalse("1234".matches(p));
        assertFalse("1.234".matches(p));
        // The two-argument form with false and 0 accepts a six-digit run but rejects a decimal
        // point and a minus sign.
        String ints = BigDecimals.createPatternString(false, 0);
        assertTrue("123456".matches(ints));
        assertFalse("1.5".matches(ints));
        assertFalse("-1".matches(ints));
        // With -1, both a five-digit integer part and a six-digit fraction pass.
        assertTrue("12345.678901".matches(BigDecimals.createPatternString(false, -1)));
    }
}
