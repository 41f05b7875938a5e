/*
 * Checks the ScaleIncrementSetting rule held by the group attribute list. Presets differ only in
 * the attached order's scale increment, so the group list matches equal increments, filters
 * exactly this rule when they differ, and copies the source value across. On its own, the rule
 * resolves edits to the mode constants and applies to ScaleIncrement but not to the order type
 * holder.
 */
package feature.configure.order;

import static org.junit.jupiter.api.Assertions.*;

import belvalio.OrderDefault;
import norrivio.attribs.holder.OrderTypeHolder;
import norrivio.attribs.scale.ScaleIncrement;
import org.junit.jupiter.api.Test;

/** The scale price increment a preset group keeps for its attached order: presets are told apart, copied and edits resolved by it. */
class ScaleIncrementSettingTest {

    /**
     * Only the attached order's scale increment is set, so it is the one field the group rules can
     * see differ.
     */
    private static OrderDefault preset(double value) {
        OrderDefault d = new OrderDefault("STK", null, null);
        d.attachedOrderSupport().setScaleIncrement(value);
        return d;
    }

    /**
     * Picks this rule out of a group list; assertSame below requires filter to return that same
     * instance from another groupAttributeList call.
     */
    private static OrderRule rule() {
        for (OrderRule r : OrderAttributeSets.groupAttributeList().toArray()) {
            if (r instanceof ScaleIncrementSetting) {
                return r;
            }
        }
        throw new AssertionError("the group list holds no ScaleIncrementSetting");
    }

    @Test
    void groupPresetsDifferingByItAreToldApartAndCopied() {
        ProtectedItemList group = OrderAttributeSets.groupAttributeList();
        OrderDefault source = preset(0.25), target = preset(0.5);
        assertTrue(group.evaluate(source, preset(0.25), false));
        assertFalse(group.evaluate(source, target, false));
        ProtectedItemList changed = group.filter(source, target);
        assertEquals(1, changed.size());
        assertSame(rule(), changed.get(0));
        // Copying through the filtered list moves the source's 0.25 onto the target that held 0.5.
        changed.applyAll(source, target);
        assertEquals(0.25, target.attachedOrderSupport().scaleIncrement());
    }

    @Test
    void editsResolveAsKeptRestoredOrChangedAndOnlyItsAttributeApplies() {
        OrderRule rule = rule();
        OrderDefault original = preset(0.25), current = preset(0.5);
        // With original 0.25 and current 0.5: MODE_ONE for 0.5, MODE_THREE for 0.25 and MODE_TWO
        // for 1.0.
        assertEquals(OrderRule.MODE_ONE, rule.resolve(original, current, preset(0.5)), "kept");
        assertEquals(OrderRule.MODE_THREE, rule.resolve(original, current, preset(0.25)), "restored");
        assertEquals(OrderRule.MODE_TWO, rule.resolve(original, current, preset(1.0)), "changed");
        assertTrue(rule.appliesTo(ScaleIncrement.INSTANCE));
        assertFalse(rule.appliesTo(OrderTypeHolder.INSTANCE));
    }
}
