/*
 * Tests the BooleanOrder rule through the full attribute list. reportedAsDifferent tells whether
 * filter lists a BooleanOrder between two presets. The first test copies the value with applyAll
 * and expects the difference to vanish. The second expects an inactive preset not to be reported,
 * and resolve to return 1 when its first argument is inactive.
 */
package feature.configure.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import belvalio.OrderDefault;

/** An order preset's yes/no value is copied with the preset and counted when presets are compared. */
class BooleanOrderTest {

    private static OrderDefault preset(boolean value) {
        OrderDefault d = new OrderDefault("STK", null, null);
        d.setBooleanValue(value);
        return d;
    }

    private static boolean reportedAsDifferent(OrderDefault a, OrderDefault b) {
        return Arrays.stream(OrderAttributeSets.allAttributeList().filter(a, b).toArray())
                .anyMatch(r -> r instanceof BooleanOrder);
    }

    @Test
    void applyingAPresetCopiesTheValueSoItNoLongerDiffers() {
        OrderDefault source = preset(true);
        OrderDefault target = preset(false);
        assertTrue(reportedAsDifferent(source, target));

        OrderAttributeSets.allAttributeList().applyAll(source, target);
        assertTrue(target.isBooleanValue());
        assertEquals(false, reportedAsDifferent(source, target));
        assertEquals(false, reportedAsDifferent(preset(false), preset(false)));
    }

    @Test
    void aSwitchedOffPresetTakesNoPartInComparing() {
        OrderDefault off = preset(true);
        off.setActive(false);
        assertEquals(false, reportedAsDifferent(off, preset(false)));

        // The rule is cast from the first BooleanOrder in the list, and orElseThrow fails the test
        // if none exists.
        BooleanOrder rule = (BooleanOrder) Arrays.stream(OrderAttributeSets.allAttributeList().toArray())
                .filter(r -> r instanceof BooleanOrder).findFirst().orElseThrow();
        // b and c agree: 1; c takes a's value: 3; c differs from both: 2
        assertEquals(1, rule.resolve(preset(true), preset(false), preset(false)));
        assertEquals(3, rule.resolve(preset(true), preset(false), preset(true)));
        assertEquals(2, rule.resolve(preset(false), preset(false), preset(true)));
        // Here the edit true equals the original's value, which on the line above gave 3; with the
        // original switched off the rule returns 1 instead.
        assertEquals(1, rule.resolve(off, preset(false), preset(true)));
    }
}
