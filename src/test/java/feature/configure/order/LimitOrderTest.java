/*
 * Tests the limit rule inside the full attribute list: filter names the rules that disagree,
 * applyAll copies each rule's value, and resolve classifies a third preset against an original and
 * a current one. Here only the preset's active flag gates the rule.
 */
package feature.configure.order;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import belvalio.OrderDefault;
import trader.common.tag.Tags;

/** Order presets: a preset's limit is copied to another and compared, unless the preset is switched off. */
class LimitOrderTest {

    private static OrderDefault preset(int limit) {
        OrderDefault d = new OrderDefault("STK", null, null);
        d.setLimit(limit);
        return d;
    }

    /**
     * Classes of the rules reporting a difference, in list order; an empty result means the
     * presets agree on every rule.
     */
    private static List<Class<?>> differing(OrderDefault a, OrderDefault b) {
        return Arrays.stream(OrderAttributeSets.allAttributeList().filter(a, b).toArray())
                .<Class<?>>map(Object::getClass).toList();
    }

    @Test
    void aPresetsLimitIsCopiedAndThenMatches() {
        OrderDefault source = preset(250);
        OrderDefault target = preset(100);
        assertEquals(List.of(LimitOrder.class), differing(source, target));

        OrderAttributeSets.allAttributeList().applyAll(source, target);
        assertEquals(250, target.getLimit());
        assertEquals(List.of(), differing(source, target));
    }

    @Test
    void aSwitchedOffPresetsLimitIsNotCompared() {
        OrderDefault off = preset(250);
        // Switching off the first argument alone silences the comparison, although the limits 250
        // and 100 differ.
        off.setActive(false);
        assertEquals(List.of(), differing(off, preset(100)));
    }

    @Test
    void resolvingKeepsSimulatedValuesAndOtherwiseTellsRestoredOrChanged() {
        OrderRule rule = new LimitOrder(Tags.LIMIT_ORDER);
        OrderDefault original = preset(1);
        OrderDefault current = preset(2);
        assertEquals(3, rule.resolve(original, current, preset(1)), "restored");
        assertEquals(2, rule.resolve(original, current, preset(3)), "changed");
        // With original 1 and current 2: a third value of 1 restores the original (3), 3 is a
        // fresh change (2), and 2 keeps the current value (1).
        assertEquals(1, rule.resolve(original, current, preset(2)), "unchanged");
        OrderDefault simulated = preset(3);
        simulated.setSimulation(true);
        assertEquals(1, rule.resolve(original, current, simulated), "a simulation is always kept");
        // The switched-off check looks at the first argument, the original, so resolve returns 1
        // even though 3 differs from both other values.
        OrderDefault off = preset(1);
        off.setActive(false);
        assertEquals(1, rule.resolve(off, current, preset(3)), "a switched-off preset takes no part");
    }
}
