/*
 * Tests that DistributionCalc.toScaledString with a French number format, which groups digits with
 * a space, gives 12341 for 1234.1 with no separator.
 */
package feature.probabilitylab.calc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.text.NumberFormat;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class DistributionCalcTest {

    @Test
    void spaceGroupedLocaleKeepsThePrintedDigits() {
        NumberFormat nf = NumberFormat.getInstance(Locale.FRANCE);
        assertEquals("12341", DistributionCalc.toScaledString(1, nf, 1234.1));
    }
}
