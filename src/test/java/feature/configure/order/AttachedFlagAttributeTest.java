/*
 * Tests the rule for the attached-orders switch. differing lists the classes of the rules the full
 * attribute list reports between two presets. The first test expects only AttachedFlagAttribute
 * there until applyAll copies the switch across. The second test resolves edits directly and
 * expects a fixed preset to count as kept whatever its value.
 */
package feature.configure.order;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import belvalio.OrderDefault;
import trader.common.tag.Tags;

/** Order presets: whether orders get their attached orders is copied between presets; a fixed preset takes no resolved value. */
class AttachedFlagAttributeTest {

    private static OrderDefault preset(boolean attached) {
        OrderDefault d = new OrderDefault("STK", null, null);
        d.setAttachedFlag(attached);
        return d;
    }

    private static List<Class<?>> differing(OrderDefault a, OrderDefault b) {
        // Mapping rules to their classes lets the test compare against a plain list of expected
        // rule types.
        return Arrays.stream(OrderAttributeSets.allAttributeList().filter(a, b).toArray())
                .<Class<?>>map(Object::getClass).toList();
    }

    @Test
    void theAttachedOrdersSwitchIsComparedAndCopied() {
        OrderDefault source = preset(true);
        OrderDefault target = preset(false);
        assertEquals(List.of(AttachedFlagAttribute.class), differing(source, target));

        OrderAttributeSets.allAttributeList().applyAll(source, target);
        assertTrue(target.getAttachedFlag());
        assertEquals(List.of(), differing(source, target));
    }

    @Test
    void aFixedEditIsKeptAndOtherEditsTellRestoredOrChanged() {
        OrderRule rule = new AttachedFlagAttribute(Tags.ATTACHED_FLAG);
        OrderDefault original = preset(true);
        OrderDefault current = preset(false);
        assertEquals(1, rule.resolve(original, current, preset(false)), "unchanged");
        assertEquals(3, rule.resolve(original, current, preset(true)), "restored");
        // With original and current both false, an edit to true differs from both, so 2.
        assertEquals(2, rule.resolve(preset(false), preset(false), preset(true)), "changed");

        OrderDefault fixed = preset(true);
        fixed.setFixed(true);
        // The fixed preset holds true, the original's value, which without the fixed flag would
        // give 3 as on the restored line.
        assertEquals(1, rule.resolve(original, current, fixed), "a fixed preset is kept");
    }
}
