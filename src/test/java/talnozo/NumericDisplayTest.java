/*
 * Checks number display for prices: a Fraction rendered as decimal text, the text Numeric shows
 * when there is no value, DigitLadder choosing a digit count by threshold, and DigitInterval
 * mapping decimal digits to fraction steps.
 */
package talnozo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/** Price display numbers: fraction-to-decimal text, digit ladders and digit-interval steps. */
class NumericDisplayTest {

    @Test
    void fractionIsShownAsDecimalText() {
        assertEquals("0.125", new Fraction(1, 8).toDecimal());
        // 1/8 = 0.125, which rounds half up to 0.13 at two places.
        assertEquals("0.13", new Fraction(1, 8).toScaledString(2), "rounded half up");
        assertEquals("0.33", new Fraction(1, 3).toScaledString(2), "repeating decimals are rounded too");
        // 1/3 does not terminate, so its text is "0." followed by 34 digits, a length of 36.
        assertEquals(34 + 2, new Fraction(1, 3).toDecimal().length(), "repeating decimals cut at 34 digits");
        assertEquals(3, new Fraction(1, 8).digitCount());
        // A non-terminating fraction reports Integer.MAX_VALUE digits, and isPrecise below reports
        // such a fraction as false.
        assertEquals(Integer.MAX_VALUE, new Fraction(1, 3).digitCount());
    }

    @Test
    void numberWithoutValueShowsTheNoValueText() {
        assertEquals("-", Numeric.EMPTY.toDecimal());
        assertEquals("-", new ForwardingNumeric(Numeric.EMPTY).toDisplayString());
        assertEquals("unknown", Numeric.toStringOrUnknown(null));
        assertEquals("0.5", Numeric.toStringOrUnknown(new ForwardingNumeric(new Fraction(1, 2))));
        assertFalse(Numeric.isPrecise(new Fraction(1, 3)));
    }

    @Test
    void ladderPicksTheRuleAtOrBelowTheInput() {
        // Rules read here as threshold and digit pairs in rising order: 0 gives 1, 10 gives 2 and
        // 100 gives 3.
        DigitLadder ladder = new DigitLadder(new SummaryModel[] {
                new SummaryModel(0, 1), new SummaryModel(10, 2), new SummaryModel(100, 3)});
        // 50 lies between thresholds 10 and 100, so the rule at 10 applies and gives 2; 500 lies
        // past 100 and gives 3.
        assertEquals(2, ladder.digitsUpTo(50));
        assertEquals(3, ladder.digitsUpTo(500));
        // digitsDownFrom needs a threshold strictly below its input; for 10 that is the rule at 0,
        // with 1 digit.
        assertEquals(1, ladder.digitsDownFrom(10), "strictly below the input");
        assertEquals(1, ladder.digitsDownFrom(0), "none below: the first rule");
        // When no rule lies at or below the input, digitsUpTo returns 0, whereas digitsDownFrom
        // falls back to the first rule.
        assertEquals(0, new DigitLadder(new SummaryModel[] {new SummaryModel(10, 2)}).digitsUpTo(5));
    }

    @Test
    void intervalMapsDecimalDigitsToFractionSteps() {
        DigitInterval quarters = new DigitInterval(new Fraction(0), 4, -1);
        assertEquals(0.75, quarters.valueAt(1).toDouble(), 1e-12);
        // Two steps can map to the same digit index; the lookup keeps the later one, 0.5 at index
        // 0.
        assertEquals(0.5, quarters.valueAt(0).toDouble(), 1e-12, "later step with the same digits wins");
        assertNull(quarters.valueAt(3));
        // A step count of zero is rejected with IllegalArgumentException once valueAt is called.
        assertThrows(IllegalArgumentException.class, () -> new DigitInterval(new Fraction(0), 0, 2).valueAt(0));
    }
}
