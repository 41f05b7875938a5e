/*
 * Checks the CountOrder, ListOrder and ModeOrder rules in two ways: through the full rule list
 * from OrderAttributeSets, and one rule on its own. On the full list, filter finds which rules see
 * two presets differ, and applyAll copies values from its first argument to its second. On its
 * own, resolve returns a code for a proposed preset against an original and a current one. Each
 * test builds fresh presets, so the tests share no state.
 */
package feature.configure.order;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import belvalio.OrderDefault;
import trader.common.tag.Tags;

/** Order presets: a scalper preset's count, list and mode are compared and copied; other presets leave them alone. */
class CountOrderTest {

    /**
     * Builds a stock preset with the scalper flag and only the three values these rules look at;
     * list and mode may be null.
     */
    private static OrderDefault preset(boolean scalper, int count, String list, String mode) {
        OrderDefault d = new OrderDefault("STK", null, null);
        d.setScalper(scalper);
        d.setCount(count);
        d.setList(list);
        d.setMode(mode);
        return d;
    }

    /**
     * Maps each rule that the full list's filter reports for a and b to its class, so the
     * assertions can name the rules that saw a difference. An empty result means every rule
     * matched.
     */
    private static List<Class<?>> differing(OrderDefault a, OrderDefault b) {
        return Arrays.stream(OrderAttributeSets.allAttributeList().filter(a, b).toArray())
                .<Class<?>>map(Object::getClass).toList();
    }

    @Test
    void aScalperPresetsCountListAndModeAreComparedAndCopied() {
        OrderDefault source = preset(true, 5, "L1", "FAST");
        OrderDefault target = preset(true, 2, "L2", "SLOW");
        List<Class<?>> diff = differing(source, target);
        assertTrue(diff.containsAll(List.of(CountOrder.class, ListOrder.class, ModeOrder.class)), diff.toString());

        // Copies from source onto target, so target takes 5, L1 and FAST; afterwards the filter
        // reports no rule at all.
        OrderAttributeSets.allAttributeList().applyAll(source, target);
        assertEquals(5, target.getCount());
        assertEquals("L1", target.getList());
        assertEquals("FAST", target.getMode());
        assertEquals(List.of(), differing(source, target));
    }

    @Test
    void onlyScalperPresetsCountEvenWhenSwitchedOff() {
        List<Class<?>> plain = differing(preset(false, 5, "L1", "FAST"), preset(false, 2, "L2", "SLOW"));
        assertFalse(plain.contains(CountOrder.class) || plain.contains(ListOrder.class) || plain.contains(ModeOrder.class), plain.toString());

        OrderDefault off = preset(true, 5, "L1", "FAST");
        off.setActive(false);
        // Only the count differs here (5 against 2), so CountOrder must report it even though the
        // first preset is switched off.
        assertTrue(differing(off, preset(true, 2, "L1", "FAST")).contains(CountOrder.class), "a disabled scalper preset still compares");
    }

    @Test
    void resolvingKeepsSimulatedValuesAndOtherwiseTellsRestoredOrChanged() {
        OrderRule rule = new CountOrder(Tags.COUNT_ORDER);
        OrderDefault original = preset(true, 1, null, null);
        OrderDefault current = preset(true, 2, null, null);
        // The codes asserted are: 1 when the proposed count equals current (2), 3 when it goes
        // back to the original (1), and 2 for a new count (3).
        assertEquals(1, rule.resolve(original, current, preset(true, 2, null, null)), "unchanged");
        assertEquals(3, rule.resolve(original, current, preset(true, 1, null, null)), "restored");
        assertEquals(2, rule.resolve(original, current, preset(true, 3, null, null)), "changed");
        OrderDefault simulated = preset(true, 3, null, null);
        simulated.setSimulation(true);
        assertEquals(1, rule.resolve(original, current, simulated), "a simulation is always kept");
        // The same 1 to 3 trace with non-scalper presets gives 1, so a count difference is not
        // reported for them.
        assertEquals(1, rule.resolve(preset(false, 1, null, null), current, preset(false, 3, null, null)), "not a scalper preset");
    }
}
