/*
 * Tests the index rule through the full attribute list in three ways: filter names the rules that
 * see a difference, applyAll copies every rule's value from source to target, and resolve sorts an
 * edit into 1 (kept), 2 (changed) or 3 (restored). The advanced switch lives in the shared client
 * context, so each test sets it first and the after-each hook turns it off again.
 */
package feature.configure.order;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import belvalio.OrderDefault;
import jclient.ClientContext;
import trader.common.tag.Tags;

/** Order presets: the index of an advanced preset is copied, and compared only while the session's advanced switch is on. */
class IndexOrderTest {

    /**
     * Resets the session-wide switch so that a test leaving it on cannot change the outcome of a
     * later test run in the same context.
     */
    @AfterEach
    void advancedOff() {
        ClientContext.instance().features().setEnabled("advanced", false);
    }

    /**
     * Two presets built here differ only in the index and advanced flag given, so any difference
     * found comes from those two values.
     */
    private static OrderDefault preset(int index, boolean advanced) {
        OrderDefault d = new OrderDefault("STK", null, null);
        d.setIndex(index);
        d.setAdvanced(advanced);
        return d;
    }

    /**
     * Maps the rules that filter reports to their classes, in list order; an empty list means the
     * two presets agree on every rule.
     */
    private static List<Class<?>> differing(OrderDefault a, OrderDefault b) {
        return Arrays.stream(OrderAttributeSets.allAttributeList().filter(a, b).toArray())
                .<Class<?>>map(Object::getClass).toList();
    }

    @Test
    void anAdvancedPresetsIndexIsCopiedAndComparedWhenAdvancedIsOn() {
        ClientContext.instance().features().setEnabled("advanced", true);
        OrderDefault source = preset(4, true);
        OrderDefault target = preset(1, true);
        assertEquals(List.of(IndexOrder.class), differing(source, target));

        OrderAttributeSets.allAttributeList().applyAll(source, target);
        assertEquals(4, target.getIndex());
        assertEquals(List.of(), differing(source, target));
    }

    @Test
    void indexIsIgnoredForPlainPresetsOrWithAdvancedOff() {
        ClientContext.instance().features().setEnabled("advanced", true);
        assertEquals(List.of(), differing(preset(4, false), preset(1, false)), "preset not advanced");
        ClientContext.instance().features().setEnabled("advanced", false);
        assertEquals(List.of(), differing(preset(4, true), preset(1, true)), "advanced switched off");
    }

    @Test
    void resolvingKeepsSimulatedValuesAndOtherwiseTellsRestoredOrChanged() {
        ClientContext.instance().features().setEnabled("advanced", true);
        OrderRule rule = new IndexOrder(Tags.INDEX_ORDER);
        OrderDefault original = preset(1, true);
        OrderDefault current = preset(2, true);
        // With original 1 and current 2, a third preset of 1 equals the original and gives 3,
        // while 3 differs from both and gives 2.
        assertEquals(3, rule.resolve(original, current, preset(1, true)), "restored");
        assertEquals(2, rule.resolve(original, current, preset(3, true)), "changed");
        OrderDefault simulated = preset(3, true);
        simulated.setSimulation(true);
        assertEquals(1, rule.resolve(original, current, simulated), "a simulation is always kept");
        assertEquals(1, rule.resolve(preset(1, false), current, preset(3, false)), "not applicable to a plain preset");
    }
}
