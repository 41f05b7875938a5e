/*
 * Covers the static P&L formula, the remark tracking of a PnlCalculator instance, and how
 * CalcResult values sum. A MAX_VALUE input, a null quantity or an unknown average gives the
 * unknown P&L. A sum grows the result it is called on, except for the shared constants, which stay
 * unchanged.
 */
package talrenex.calc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import feature.evrule.CalculationError;
import feature.evrule.EconomicValueKind;
import jutils.Quantity;

/** Position P&L: the price move times position and multiplier, the remarks that qualify it, and summed results. */
class PnlCalculatorTest {

    @Test
    void pnlIsThePriceMoveOverTheAverageTimesPositionAndMultiplier() {
        // (12.5 - 10) × 100 × 1 = 250; the first argument scales the price move.
        assertEquals(250, PnlCalculator.calculate(100, 12.5, new CalcResult(10), Quantity.of(1L)), 1e-9);
        // (97 - 100) × 1 × -100 = 300.
        assertEquals(300, PnlCalculator.calculate(1, 97, new CalcResult(100), Quantity.of(-100L)), 1e-9); // short gains
        // anything unknown leaves the P&L unknown
        assertEquals(Double.MAX_VALUE, PnlCalculator.calculate(1, Double.MAX_VALUE, new CalcResult(10), Quantity.of(1L)));
        assertEquals(Double.MAX_VALUE, PnlCalculator.calculate(Double.MAX_VALUE, 12, new CalcResult(10), Quantity.of(1L)));
        assertEquals(Double.MAX_VALUE, PnlCalculator.calculate(1, 12, CalcResult.UNKNOWN, Quantity.of(1L)));
        assertEquals(Double.MAX_VALUE, PnlCalculator.calculate(1, 12, new CalcResult(10), Quantity.of(Double.MAX_VALUE)));
        assertEquals(Double.MAX_VALUE, PnlCalculator.calculate(1, 12, new CalcResult(10), null));
    }

    @Test
    void anErrorRemarkMakesTheCalculatorInvalidAndOtherRemarksOnlyIncomplete() {
        PnlCalculator calc = new PnlCalculator();
        calc.addRemark(EconomicValueKind.NONE); // no remark at all
        assertFalse(calc.hasRemarks());
        calc.addRemark(EconomicValueKind.ESTIMATED);
        assertTrue(calc.isValid() && calc.isIncomplete());
        assertEquals("The value is estimated", calc.getLabel()); // a single remark labels the cell
        // An error remark makes the calculator invalid, gives it a readable message and removes
        // the single-remark label.
        calc.addRemark(new CalculationError(CalculationError.ErrorType.MISSING_MARK_PRICE));
        assertFalse(calc.isValid());
        assertTrue(calc.hasDetailedError());
        assertEquals("The mark price is missing", calc.getErrorMessage());
        assertNull(calc.getLabel());
        // reset clears both the error and the incomplete state.
        calc.reset();
        assertTrue(calc.isValid() && !calc.isIncomplete());
    }

    @Test
    void summingResultsSkipsUnknownValuesAndKeepsTheRemark() {
        assertEquals(5, new CalcResult(5).add(CalcResult.UNKNOWN).getValue());
        assertEquals(3, CalcResult.UNKNOWN.add(new CalcResult(3)).getValue());
        // Adding to ZERO gives a new result; adding 6 to that result then returns the same object,
        // now holding 10.
        CalcResult total = CalcResult.ZERO.add(new CalcResult(4));
        assertEquals(0, CalcResult.ZERO.getValue()); // the shared zero stays zero
        assertSame(total, total.add(new CalcResult(6)));
        assertEquals(10, total.getValue());
        // The estimated remark of the added value carries over to the sum.
        CalcResult estimated = new CalcResult(2).add(new CalcResult(1, EconomicValueKind.ESTIMATED));
        assertEquals(3, estimated.getValue());
        assertSame(EconomicValueKind.ESTIMATED, estimated.getRemark());
    }

    @Test
    void summingOntoASharedMarkerLeavesTheMarkerAsItWas() {
        // PENDING itself still reads MAX_VALUE after the sum.
        assertEquals(7, CalcResult.PENDING.add(new CalcResult(7)).getValue());
        assertEquals(Double.MAX_VALUE, CalcResult.PENDING.getValue());
    }
}
