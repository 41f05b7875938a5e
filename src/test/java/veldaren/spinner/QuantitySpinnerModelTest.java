/*
 * Plain unit tests that need no event thread. The static resolveStep is called directly, and one
 * model with a null contract serves the validation, rounding and parsing checks.
 */
package veldaren.spinner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import jutils.Quantity;

/** Order quantity spinner without a contract: values snap down to the step grid before options are built, values pass unchecked, typed text is parsed. */
class QuantitySpinnerModelTest {

    /**
     * The contract is null, so these tests cover only the model's behaviour without one.
     */
    private final QuantitySpinnerModel model = new QuantitySpinnerModel(null, 1);

    @Test
    void valueOffTheGridSnapsDownToAWholeStep() {
        // 130 with step 25 becomes 125, the largest multiple of 25 not above it: 130 / 25 = 5.2,
        // floor 5, times 25. The value 150 is already on the grid and is returned unchanged.
        assertEquals(Quantity.of(125L), QuantitySpinnerModel.resolveStep(Quantity.of(130L), Quantity.of(25L)));
        assertEquals(Quantity.of(150L), QuantitySpinnerModel.resolveStep(Quantity.of(150L), Quantity.of(25L)));
    }

    @Test
    void smallValuesFractionalStepsAndNullAreLeftAlone() {
        Quantity half = Quantity.of(0.5, jutils.JtsDecimal.Precision.QUANTITY);
        // 0.5 is below the step of 25 and comes back as it is. The same holds for 7 when the step
        // is fractional, and a null value gives null.
        assertEquals(half, QuantitySpinnerModel.resolveStep(half, Quantity.of(25L)));
        assertEquals(Quantity.of(7L), QuantitySpinnerModel.resolveStep(Quantity.of(7L), half));
        assertEquals(null, QuantitySpinnerModel.resolveStep(null, Quantity.of(25L)));
    }

    @Test
    void withoutContractAnyValueIsValidAndKept() {
        assertTrue(model.isValidValue(Quantity.of(3L)));
        assertEquals(Quantity.of(42L), model.roundValue(Quantity.of(42L), false));
    }

    @Test
    void typedTextIsParsedWhenNoFormatIsSet() throws Exception {
        assertEquals(Quantity.of(300L), model.parseValue("300", false));
    }
}
