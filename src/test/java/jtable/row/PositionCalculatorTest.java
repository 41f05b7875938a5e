/*
 * Checks the static PositionCalculator helpers against hand-worked figures: computeAvailable for
 * lending, excessOver for a cash account, and toCostBasis with isIncluded for the cost base of a
 * PnL. NONE, which is Double.MAX_VALUE, is passed where an input is absent; the expected results
 * show it counting as zero or leaving the account out.
 */
package jtable.row;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import jutils.Quantity;

/** The position figures of a portfolio row: shares left to lend and the cost base of a PnL. */
class PositionCalculatorTest {

    /**
     * Double.MAX_VALUE is the value these helpers treat as absent.
     */
    private static final double NONE = Double.MAX_VALUE;

    @Test
    void availableForLendingIsWhatIsLeftAfterPendingSellsCappedByThePosition() {
        // max(min(300 - 50, 500), 0) + min(500 - 100, 0)
        assertEquals(250, PositionCalculator.computeAvailable(Quantity.of(500), -100, 300, 50), 1e-9);
        // 200 held, nothing lent, 300 free: min(300, 200) + min(200, 0) = 200, so the position
        // caps the result.
        assertEquals(200, PositionCalculator.computeAvailable(Quantity.of(200), 0, 300, 0), 1e-9);
        // 40 - 90 is negative and clamps to 0, and min(100, 0) adds 0.
        assertEquals(0, PositionCalculator.computeAvailable(Quantity.of(100), 0, 40, 90), 1e-9);
    }

    @Test
    void lendingBeyondThePositionMakesItNegativeAndMissingInputsCountAsZero() {
        // 100 held, 300 already lent: max(min(0, 100), 0) + min(-200, 0)
        assertEquals(-200, PositionCalculator.computeAvailable(Quantity.of(100), -300, 0, 0), 1e-9);
        // With all three figures absent and 100 held, the sum is max(min(0, 100), 0) + min(100, 0)
        // = 0.
        assertEquals(0, PositionCalculator.computeAvailable(Quantity.of(100), NONE, NONE, NONE), 1e-9);
    }

    @Test
    void aCashAccountLendsTheExcessOverPendingSellsNeverBelowZero() {
        // 300 - 50 = 250. When pending sells exceed the figure, as with 40 - 50, the result floors
        // at 0. An absent pending figure leaves the whole 300.
        assertEquals(250, PositionCalculator.excessOver(300, 50), 1e-9);
        assertEquals(0, PositionCalculator.excessOver(40, 50), 1e-9);
        assertEquals(300, PositionCalculator.excessOver(300, NONE), 1e-9);
    }

    @Test
    void costBaseComesFromThePnlAndItsPercentageAndWithoutThemTheAccountIsLeftOut() {
        // A PnL of 50 at 10 percent gives 50 / 10 * 100 = 500. The sign of the PnL is dropped, a
        // zero PnL gives 0, and an absent percentage gives 0.
        assertEquals(500, PositionCalculator.toCostBasis(50, 10), 1e-9);
        assertEquals(500, PositionCalculator.toCostBasis(-50, 10), 1e-9);
        assertEquals(0, PositionCalculator.toCostBasis(0, 10), 1e-9);
        assertEquals(0, PositionCalculator.toCostBasis(50, NONE), 1e-9);
        // An account counts only with a present PnL and a non-zero cost base.
        assertTrue(PositionCalculator.isIncluded(50, 500));
        assertFalse(PositionCalculator.isIncluded(50, 0));
        assertFalse(PositionCalculator.isIncluded(NONE, 500));
    }
}
