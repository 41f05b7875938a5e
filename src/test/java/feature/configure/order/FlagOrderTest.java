package feature.configure.order;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import belvalio.OrderDefault;
import jclient.ClientContext;
import jclient.SessionFeatures;

/**
 * Order presets: the option bits, priority, object, span and scalper offset of a preset are compared
 * and copied with the preset, each under its own applicability rule.
 */
class FlagOrderTest {

    private final SessionFeatures features = ClientContext.instance().features();
    private final boolean advanced = features.advanced().isEnabled();

    @AfterEach void restore() { features.setEnabled("advanced", advanced); }

    private static OrderDefault preset(int flag, String priority, String object, String span, double offset) {
        OrderDefault d = new OrderDefault("STK", null, null);
        d.setFlag(flag);
        d.setPriority(priority);
        d.setObject(object);
        d.setSpan(span);
        d.setOffset(offset);
        return d;
    }

    /** The rules of this part that report a difference between a and b, in list order. */
    private static List<Class<?>> differing(OrderDefault a, OrderDefault b) {
        List<Class<?>> mine = List.of(FlagOrder.class, PriorityOrder.class, ObjectOrder.class, SpanOrder.class, OffsetOrder.class);
        return Arrays.stream(OrderAttributeSets.allAttributeList().filter(a, b).toArray())
                .<Class<?>>map(Object::getClass).filter(mine::contains).toList();
    }

    @Test
    void applyingAPresetCopiesTheseValuesSoNoRuleReportsADifference() {
        features.setEnabled("advanced", true);
        OrderDefault source = preset(5, "P1", "O1", "S1", 0.25);
        source.setAdvanced(true);
        source.setScalper(true);
        OrderDefault target = new OrderDefault("STK", null, null);
        target.setAdvanced(true);
        target.setScalper(true);

        OrderAttributeSets.allAttributeList().applyAll(source, target);
        assertEquals(5, target.getFlag());
        assertEquals("P1", target.getPriority());
        assertEquals("O1", target.getObject());
        assertEquals("S1", target.getSpan());
        assertEquals(0.25, target.getOffset());
        assertEquals(List.of(), differing(source, target));
    }

    @Test
    void eachValueCountsOnlyWhereItsRuleApplies() {
        OrderDefault a = preset(1, "P1", "O1", "S1", 0.1);
        OrderDefault b = preset(2, "P2", "O2", "S2", 0.2);
        features.setEnabled("advanced", true);
        // priority, object and span count for every preset, even a switched-off one
        a.setActive(false);
        assertEquals(List.of(ObjectOrder.class, PriorityOrder.class, SpanOrder.class), differing(a, b));
        // the offset counts for scalper presets, the flag for advanced presets in advanced mode
        a.setScalper(true);
        a.setAdvanced(true);
        assertEquals(List.of(ObjectOrder.class, PriorityOrder.class, SpanOrder.class, OffsetOrder.class, FlagOrder.class),
                differing(a, b));
        features.setEnabled("advanced", false);
        assertEquals(List.of(ObjectOrder.class, PriorityOrder.class, SpanOrder.class, OffsetOrder.class), differing(a, b));
        // equal values report nothing, a value against none is a difference
        assertEquals(List.of(), differing(preset(0, "P1", "O1", "S1", 0), preset(0, "P1", "O1", "S1", 0)));
        assertEquals(List.of(ObjectOrder.class, PriorityOrder.class, SpanOrder.class),
                differing(preset(0, "P1", "O1", "S1", 0), preset(0, null, null, null, 0)));
    }

    @Test
    void resolvingTellsKeptRestoredOrChangedButASimulationIsAlwaysKept() {
        features.setEnabled("advanced", true);
        OrderDefault original = preset(1, "P1", "O1", "S1", 0.1);
        original.setAdvanced(true);
        original.setScalper(true);
        OrderDefault current = preset(2, "P2", "O2", "S2", 0.2);
        OrderDefault restored = preset(1, "P1", "O1", "S1", 0.1);
        OrderDefault changed = preset(3, "P3", "O3", "S3", 0.3);
        OrderDefault simulated = preset(3, "P3", "O3", "S3", 0.3);
        simulated.setSimulation(true);
        for (OrderRule rule : List.of(new FlagOrder(null), new PriorityOrder(null), new ObjectOrder(null),
                new SpanOrder(null), new OffsetOrder(null))) {
            String name = rule.getClass().getSimpleName();
            assertEquals(1, rule.resolve(original, current, preset(2, "P2", "O2", "S2", 0.2)), name + " kept");
            assertEquals(3, rule.resolve(original, current, restored), name + " restored");
            assertEquals(2, rule.resolve(original, current, changed), name + " changed");
            assertEquals(1, rule.resolve(original, current, simulated), name + " simulated");
        }
        // not a scalper preset: its offset is never reported as changed
        original.setScalper(false);
        assertEquals(1, new OffsetOrder(null).resolve(original, current, changed));
    }
}
