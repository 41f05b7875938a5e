/*
 * Covers the advanced rules (mask, ratio, window), the scalper level rule and the secondary value
 * rules together, since they sit in one attribute list and filter reports them in list order. The
 * advanced switch is read from the shared session features when the test instance is built and
 * written back after every test, so a test may change it freely. Tests drive the list through
 * applyAll and filter, or a single rule through resolve, where 1 means kept, 2 changed and 3
 * restored.
 */
package feature.configure.order;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import belvalio.OrderDefault;
import jclient.ClientContext;
import jclient.SessionFeatures;
import syvivio.OrderType;

/**
 * Order presets: the advanced mask, ratio and window, the scalper level, the non-algo choice, the
 * relative offset and the secondary and tertiary order types are compared and copied with a preset.
 */
class MaskOrderTest {

    /**
     * JUnit builds a new instance for each test method, so the saved switch value is the one in
     * force just before that test runs.
     */
    private final SessionFeatures features = ClientContext.instance().features();
    private final boolean advanced = features.advanced().isEnabled();

    /**
     * Writes back the saved value instead of forcing it off, leaving the session as the test found
     * it.
     */
    @AfterEach void restore() { features.setEnabled("advanced", advanced); }

    /**
     * Every preset built here is marked advanced, so the advanced rules apply to it whenever the
     * session switch is on.
     */
    private static OrderDefault preset(String mask, double ratio, String window) {
        OrderDefault d = new OrderDefault("STK", null, null);
        d.setAdvanced(true);
        d.setMask(mask);
        d.setRatio(ratio);
        d.setWindow(window);
        return d;
    }

    private static List<Class<?>> differing(OrderDefault a, OrderDefault b) {
        return Arrays.stream(OrderAttributeSets.allAttributeList().filter(a, b).toArray())
                .<Class<?>>map(Object::getClass).toList();
    }

    @Test
    void applyingAPresetCopiesTheseValuesSoNoRuleReportsADifference() {
        // Turned on so the advanced values are copied and compared; the target starts as a default
        // stock preset.
        features.setEnabled("advanced", true);
        OrderDefault source = preset("M1", 2.5, "W1");
        source.setScalper(true);
        source.setLevel("L2");
        source.setNonAlgo("NA");
        source.setRelativeOffset(0.05);
        source.setOrderTypeSecondary(OrderType.LMT);
        source.setOrderTypeTertiary(OrderType.STOP);
        OrderDefault target = new OrderDefault("STK", null, null);

        OrderAttributeSets.allAttributeList().applyAll(source, target);
        assertEquals("M1", target.getMask());
        assertEquals(2.5, target.getRatio());
        assertEquals("W1", target.getWindow());
        assertEquals("L2", target.getLevel());
        assertEquals("NA", target.getNonAlgo());
        assertEquals(0.05, target.relativeOffset());
        assertEquals(OrderType.LMT, target.orderTypeSecondary());
        assertEquals(OrderType.STOP, target.orderTypeTertiary());
        assertEquals(List.of(), differing(source, target));
    }

    @Test
    void advancedValuesCountOnlyForAnAdvancedPresetInAdvancedModeAndTheLevelForScalpers() {
        OrderDefault a = preset("M1", 2, "W1");
        OrderDefault b = preset("M2", 3, "W2");
        features.setEnabled("advanced", true);
        // The expected order is the order filter returns rules in: mask, then ratio, then window.
        assertEquals(List.of(MaskOrder.class, RatioOrder.class, WindowOrder.class), differing(a, b));
        a.setActive(false); // the advanced rules skip the generic switched-off check
        assertEquals(List.of(MaskOrder.class, RatioOrder.class, WindowOrder.class), differing(a, b));
        // Clearing the preset's own advanced flag silences all three even with the session switch
        // on; the next check shows that the session switch alone does the same.
        a.setAdvanced(false);
        assertEquals(List.of(), differing(a, b));
        features.setEnabled("advanced", false);
        assertEquals(List.of(), differing(preset("M1", 2, "W1"), b));

        // the level counts for scalper presets only, switched off or not
        OrderDefault c = new OrderDefault("STK", null, null);
        OrderDefault d = new OrderDefault("STK", null, null);
        c.setLevel("L1");
        d.setLevel("L2");
        assertEquals(List.of(), differing(c, d), "not a scalper preset");
        c.setScalper(true);
        c.setActive(false);
        // Only c is a scalper and it is switched off, yet the level rule reports; the earlier
        // empty result for non-scalpers shows the scalper flag, not the active flag, decides.
        assertEquals(List.of(LevelOrder.class), differing(c, d));
    }

    @Test
    void eachSecondaryValueIsReportedByItsRuleUnlessThePresetIsSwitchedOff() {
        OrderDefault base = new OrderDefault("STK", null, null);
        OrderDefault other = new OrderDefault("STK", null, null);
        other.setNonAlgo("NA");
        other.setOrderTypeSecondary(OrderType.LMT);
        other.setOrderTypeTertiary(OrderType.STOP);
        other.setRelativeOffset(0.1);
        // Four values are set on other, but six rules report a difference, each once, in the order
        // the attribute list holds them; the assertion depends on that order.
        assertEquals(List.of(NonAlgoOrder.class, RelativeOffsetRule.class, RelativeOffsetSetting.class,
                OrderTypeSecondarySetting.class, OrderTypeTertiarySetting.class, RelativeOffsetCopier.class),
                differing(base, other));
        // Switching off base, the first argument, silences all six rules, unlike the advanced
        // rules in the test above.
        base.setActive(false);
        assertEquals(List.of(), differing(base, other));
    }

    @Test
    void resolvingTellsKeptRestoredOrChangedButASimulationIsAlwaysKept() {
        features.setEnabled("advanced", true);
        // Built with a null tag, which these resolve calls accept.
        OrderRule mask = new MaskOrder(null);
        OrderDefault original = preset("M1", 1, "W");
        OrderDefault current = preset("M2", 1, "W");
        assertEquals(1, mask.resolve(original, current, preset("M2", 1, "W")), "kept");
        assertEquals(3, mask.resolve(original, current, preset("M1", 1, "W")), "restored");
        assertEquals(2, mask.resolve(original, current, preset("M3", 1, "W")), "changed");
        // Every value differs from both original and current, yet each of the four rules returns 1
        // because the third preset is a simulation.
        OrderDefault simulated = preset("M3", 9, "X");
        simulated.setSimulation(true);
        for (OrderRule rule : List.of(mask, new RatioOrder(null), new WindowOrder(null), new NonAlgoOrder(null))) {
            assertEquals(1, rule.resolve(original, current, simulated), rule.getClass().getSimpleName());
        }
        // a scalper's level is resolved by the generic rules
        original.setScalper(true);
        original.setLevel("L1");
        current.setLevel("L2");
        // Original level L1, current L2, and a third preset with no level set: it differs from
        // both, so the level rule gives 2, changed.
        assertEquals(2, new LevelOrder(null).resolve(original, current, preset("M1", 1, "W")));
    }
}
