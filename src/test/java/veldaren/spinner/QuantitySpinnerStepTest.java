/*
 * Checks three spinner models on plain quantities. JtsDecimalSpinnerModel covers steps, bounds and
 * change events, RoundingSpinnerModel covers stepping onto the step grid, and NullableSpinnerModel
 * covers empty values. The model helper configures any of them and returns it as its own subclass.
 */
package veldaren.spinner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

import jutils.Quantity;

/** Stepping a quantity spinner: by the step, snapped to the step grid, kept within bounds, and emptied. */
class QuantitySpinnerStepTest {

    private static Quantity q(long v) {
        return Quantity.of(v);
    }

    /**
     * The step is set before the value, and the generic return type lets a subclass be configured
     * and used in one expression.
     */
    private static <M extends JtsDecimalSpinnerModel> M model(M m, long value, long step) {
        m.setStep(q(step));
        m.setValue(q(value));
        return m;
    }

    @Test
    void stepsWithinTheBoundsAndTellsListenersOfChangesOnly() {
        JtsDecimalSpinnerModel m = model(new JtsDecimalSpinnerModel(), 8, 5);
        m.setMaximum(q(20));
        // 8 + 5 = 13 stays under the maximum of 20, while clamp cuts 23 down to 20.
        assertEquals(q(13), m.getNextValue());
        assertEquals(q(20), m.clamp(q(23)));
        assertEquals(q(0), m.clamp(q(-2))); // the minimum is zero unless set otherwise
        AtomicInteger changes = new AtomicInteger();
        m.addChangeListener(e -> changes.incrementAndGet());
        // Setting the value already held fires no event.
        m.setValue(q(8));
        assertEquals(0, changes.get());
        m.setValue(q(9));
        assertEquals(2, changes.get()); // told twice per change
    }

    @Test
    void roundingModelSnapsValuesOffTheGridBackOntoIt() {
        RoundingSpinnerModel m = model(new RoundingSpinnerModel(), 130, 25);
        // From 130, which is off the grid of 25, the next value is 150 and the previous is 100,
        // not 155 and 105.
        assertEquals(q(150), m.getNextValue());
        assertEquals(q(100), m.getPreviousValue());
        m.setValue(q(10));
        // From 10, a step down stops at 0.
        assertEquals(q(0), m.getPreviousValue());
        assertEquals(q(6), model(new RoundingSpinnerModel(), 7, 1).getPreviousValue());
    }

    @Test
    void anEmptyFieldStartsAtTheStepOrBaseAndOnlyEmptiesWhenAllowed() {
        // The true flag lets the model go empty: from 5 with step 5, a step down gives null.
        NullableSpinnerModel empty = model(new NullableSpinnerModel(true), 5, 5);
        assertNull(empty.getPreviousValue()); // one step below the base
        // From an empty value, the next value starts at the step, 5. An Integer given as the value
        // reads back as a Quantity.
        empty.setValue("");
        assertEquals(q(5), empty.getNextValue());
        empty.setValue(Integer.valueOf(40));
        assertEquals(q(40), empty.getValue());

        // With a base of 100 and no value, the next value starts at the base. From 105, the
        // previous value lands back on 100.
        NullableSpinnerModel based = new NullableSpinnerModel(q(100));
        based.setStep(q(10));
        assertEquals(q(100), based.getNextValue());
        based.setValue(q(105));
        assertEquals(q(100), based.getPreviousValue());
    }
}
