package feature.probabilitylab.calc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.text.NumberFormat;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

/** The probability distribution written as "x|low|high " text, with values scaled to whole ticks. */
class DistributionCalcTest {

    @Test
    void entriesAreWrittenWithXOnlyWhenTheSpacingChanges() {
        TreeMap<Double, PointValue> entries = new TreeMap<>();
        entries.put(1.0, PointValue.fromLow(0.5));
        entries.put(2.0, PointValue.fromHigh(0.25));
        entries.put(3.0, PointValue.fromLow(1));
        entries.put(5.5, PointValue.fromLow(0.01));
        assertEquals("1|50| 2||25 |100| 5.5|1| ", DistributionCalc.formatEntries(entries, 2).toString());
    }

    @Test
    void aPointWithBothSidesWritesBothAndAnUnsetPointOnlySeparators() {
        PointValue both = PointValue.fromLow(1.5);
        both.setHigh(2.25);
        NumberFormat nf = NumberFormat.getInstance(Locale.US);
        StringBuilder b = new StringBuilder();
        both.appendTo(b, 2, nf);
        new PointValue().appendTo(b.append(' '), 2, nf);
        assertEquals("150|225 |", b.toString());
    }

    @Test
    void scalingDropsGroupingSeparatorsOfEachLocale() {
        assertEquals("123456", DistributionCalc.toScaledString(2, NumberFormat.getInstance(Locale.US), 1234.56));
        assertEquals("123456", DistributionCalc.toScaledString(2, NumberFormat.getInstance(Locale.GERMANY), 1234.56));
        assertEquals("-1234.5", DistributionCalc.toScaledString(0, NumberFormat.getInstance(Locale.US), -1234.5));
    }

    @Test
    void orderOfMagnitudeRoundsToTheNearestPowerOfTen() {
        // g = (6 * 2)^2 / 6 = 24, sqrt = 4.9, / 0.01 = 490 -> 10^3
        assertEquals(3, DistributionCalc.orderOfMagnitude(new LinkedHashSet<>(List.of(1.0, 2.0, 3.0)), 1, 0.01));
        // yHigh below 0.0001 * yLow: the low bound is used, 4.9 / 1 -> 10^1
        assertEquals(1, DistributionCalc.orderOfMagnitude(new LinkedHashSet<>(List.of(1.0, 2.0, 3.0)), 10000, 0));
        assertEquals(Integer.MIN_VALUE, DistributionCalc.orderOfMagnitude(new LinkedHashSet<>(List.of(1.0, 2.0)), 1, 1));
    }
}
