/*
 * Checks HandleOrder two ways. Through the full rule list, presets that differ only in handle
 * report HandleOrder alone, and applyAll copies the handle. On its own, resolve gives the same
 * codes as the other rule tests: 1 kept, 3 restored, 2 changed.
 */
package feature.configure.order;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import belvalio.OrderDefault;
import trader.common.tag.Tags;

/** Order presets: the handling instruction is copied between presets and compared even for a switched-off preset. */
class HandleOrderTest {

    private static OrderDefault preset(String handle) {
        OrderDefault d = new OrderDefault("STK", null, null);
        d.setHandle(handle);
        return d;
    }

    private static List<Class<?>> differing(OrderDefault a, OrderDefault b) {
        return Arrays.stream(OrderAttributeSets.allAttributeList().filter(a, b).toArray())
                .<Class<?>>map(Object::getClass).toList();
    }

    @Test
    void aPresetsHandlingInstructionIsComparedAndCopied() {
        OrderDefault source = preset("DNR");
        OrderDefault target = preset("AON");
        // Stock presets that differ only in handle, so HandleOrder is the only rule the full list
        // reports.
        assertEquals(List.of(HandleOrder.class), differing(source, target));

        OrderAttributeSets.allAttributeList().applyAll(source, target);
        assertEquals("DNR", target.getHandle());
        assertEquals(List.of(), differing(source, target));
    }

    @Test
    void resolvingKeepsSimulationsAndStillComparesASwitchedOffPreset() {
        OrderRule rule = new HandleOrder(Tags.HANDLE_ORDER);
        OrderDefault original = preset("DNR");
        OrderDefault current = preset("AON");
        assertEquals(1, rule.resolve(original, current, preset("AON")), "unchanged");
        assertEquals(3, rule.resolve(original, current, preset("DNR")), "restored");
        assertEquals(2, rule.resolve(original, current, preset("NH")), "changed");

        OrderDefault simulated = preset("NH");
        simulated.setSimulation(true);
        // A simulated preset gets 1 even though NH is a new value.
        assertEquals(1, rule.resolve(original, current, simulated), "a simulation is always kept");

        // unlike other value rules, a switched-off original still takes part
        original.setActive(false);
        // Switching off the original changes nothing here: NH still resolves as changed, and
        // matches still sees DNR and AON as different.
        assertEquals(2, rule.resolve(original, current, preset("NH")));
        assertFalse(rule.matches(original, current));
    }
}
