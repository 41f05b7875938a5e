/*
 * Pins the short number text of NumberFormatter3. Whole and fraction digits share a budget of
 * four, the caller can lower the fraction limit, and a forced fraction is padded with zeros
 * without grouping. Label helpers read numbers back from JLabel text, give a group of labels the
 * same number of fraction digits while keeping a trailing suffix, and fill the first two blank
 * labels of a group with a dash.
 */
package feature.formatter;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

/** Short number texts of the P&L and yield columns and of quote detail labels: digits kept, zeros trimmed, fractions aligned. */
class NumberFormatter3Test {

    @Test
    void wholeAndFractionDigitsTogetherStayWithinFour() {
        // 12.34567 has two whole digits, leaving two for the fraction: 12.35; 123.456 leaves one:
        // 123.5.
        assertEquals("12.35", NumberFormatter3.formatDouble(12.34567));
        assertEquals("123.5", NumberFormatter3.formatDouble(123.456));
        // Without forcing nothing is padded: 1.5 stays 1.5.
        assertEquals("1.5", NumberFormatter3.formatDouble(1.5));
        assertEquals("-12.35", NumberFormatter3.formatDouble(-12.345), "the sign does not count as a digit");
        // A limit of 1 cuts the fraction to one digit though three are free.
        assertEquals("1.2", NumberFormatter3.formatDouble(1.2345, 1), "the caller's limit is lower than the room left");
        // Four whole digits use the whole budget, so 1234.56 rounds to 1235; 12345.4 has more than
        // four and keeps every whole digit with no fraction.
        assertEquals("1235", NumberFormatter3.formatDouble(1234.56), "four whole digits leave no room for a fraction");
        assertEquals("12345", NumberFormatter3.formatDouble(12345.4, 2));
        // Text is parsed and then formatted like a double: two whole digits, limit 3, so two
        // fraction digits.
        assertEquals("12.35", NumberFormatter3.formatString("12.345", 3, false), "label text is read the same way");
    }

    @Test
    void forcedFractionDigitsArePaddedAndNotGrouped() {
        // Forced output has exactly the given fraction digits, whatever the four-digit budget:
        // 1234.56 keeps two, 7 gets three zeros, and no grouping comma appears.
        assertEquals("1.50", NumberFormatter3.formatDouble(1.5, 2, true));
        assertEquals("1234.56", NumberFormatter3.formatDouble(1234.56, 2, true));
        assertEquals("7.000", NumberFormatter3.formatDouble(7, 3, true));
    }

    @Test
    void unsetValuesGiveNoText() {
        // Double.MAX_VALUE, NaN and infinity count as unset and give null.
        assertNull(NumberFormatter3.formatDouble(Double.MAX_VALUE, 1, false));
        assertNull(NumberFormatter3.formatDouble(Double.NaN, 1, true));
        assertNull(NumberFormatter3.formatDouble(Double.POSITIVE_INFINITY));
        assertNull(NumberFormatter3.formatString(null, 2, false));
        // A lone dash gives null rather than being parsed.
        assertNull(NumberFormatter3.formatString("-", 2, false), "the dash placeholder stays");
    }

    @Test
    void trailingZerosOfAFractionAreTrimmedDownToOneDigit() {
        // Trailing zeros after the point are removed down to one fraction digit, and text after
        // the number is kept.
        assertEquals("2.5%", NumberFormatter3.trimTrailingZeros("2.500%"));
        assertEquals("10.0", NumberFormatter3.trimTrailingZeros("10.000"));
        assertEquals("1.23", NumberFormatter3.trimTrailingZeros("1.2300"));
        String whole = "100";
        // With nothing to trim the same string instance comes back.
        assertSame(whole, NumberFormatter3.trimTrailingZeros(whole), "zeros of a whole number are kept");
        String single = "3.0";
        assertSame(single, NumberFormatter3.trimTrailingZeros(single));
    }

    @Test
    void alignedLabelsGetTheSameNumberOfFractionDigits() {
        JLabel a = new JLabel("1234.5");
        JLabel b = new JLabel("2345.678");
        // The label with fewer fraction digits is padded to match the other: 1234.5 becomes
        // 1234.500.
        NumberFormatter3.alignDecimals(a, b);
        assertEquals("1234.500", a.getText());
        assertEquals("2345.678", b.getText());

        JLabel whole = new JLabel("1500");
        JLabel fraction = new JLabel("2345.5");
        // A whole number gets a point and zeros to match: 1500 becomes 1500.0.
        NumberFormatter3.alignDecimals(whole, fraction);
        assertEquals("1500.0", whole.getText());
        assertEquals("2345.5", fraction.getText());

        JLabel fraction2 = new JLabel("1200.25");
        JLabel whole2 = new JLabel("3000");
        // Argument order does not matter: the whole label is padded to the other's two digits.
        NumberFormatter3.alignDecimals(fraction2, whole2);
        assertEquals("3000.00", whole2.getText());
    }

    @Test
    void alignedLabelsKeepTheirSuffixAfterTheFraction() {
        JLabel a = new JLabel("1.5M");
        JLabel b = new JLabel("2.125K");
        // The suffix is split off, the number padded, and the suffix put back: 1.5M becomes
        // 1.500M.
        NumberFormatter3.alignDecimals(a, b);
        assertEquals("1.500M", a.getText());
        assertEquals("2.125K", b.getText());
        assertEquals("1.5M", NumberFormatter3.formatString("1.5M", 2, false), "the suffix is not read as part of the number");
    }

    @Test
    void labelsBelowAThousandAreLeftAsTheyAre() {
        JLabel small = new JLabel("999.25");
        JLabel big = new JLabel("1000.00");
        // 999.25 is below a thousand and left as it is; 1000.00 is still formatted, its zeros
        // dropped, as there is nothing to align it to.
        NumberFormatter3.alignDecimals(small, big);
        assertEquals("999.25", small.getText());
        assertEquals("1000", big.getText(), "exactly a thousand is formatted, with nothing to align to");

        JLabel label = new JLabel("1234.5678");
        // formatLabel rewrites a single label, here to three fraction digits.
        NumberFormatter3.formatLabel(label);
        assertEquals("1234.568", label.getText());
    }

    @Test
    void blankFirstTwoLabelsOfAGroupShowADash() {
        JLabel first = new JLabel(" ");
        JLabel second = new JLabel((String) null);
        JLabel third = new JLabel("");
        // A space, null and empty text; only the first two labels are checked and turned into a
        // dash.
        NumberFormatter3.formatList(java.util.List.of(first, second, third));
        assertEquals("-", first.getText());
        assertEquals("-", second.getText());
        assertEquals("", third.getText(), "only the first two are checked");
    }
}
