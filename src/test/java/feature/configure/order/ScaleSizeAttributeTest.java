/*
 * Checks the ScaleSizeAttribute rule held by the group attribute list. Presets differ only in the
 * attached order's first scale component size, so the group list matches equal sizes, filters
 * exactly this rule when they differ, and copies the source size across. On its own, the rule
 * resolves edits to the mode constants and applies to ScaleInitialComponentSize but not to the
 * order type holder.
 */
package feature.configure.order;

import static org.junit.jupiter.api.Assertions.*;

import belvalio.OrderDefault;
import norrivio.attribs.holder.OrderTypeHolder;
import norrivio.attribs.scale.ScaleInitialComponentSize;
import org.junit.jupiter.api.Test;

/** The first scale component size a preset group keeps for its attached order: presets are told apart, copied and edits resolved by it. */
class ScaleSizeAttributeTest {

    /**
     * Takes an Integer because the setter is given a boxed size; only this field is set on the
     * attached order.
     */
    private static OrderDefault preset(Integer value) {
        OrderDefault d = new OrderDefault("STK", null, null);
        d.getAttachedOrderSupport().setScaleInitialSize(value);
        return d;
    }

    /**
     * Picks this rule out of a group list; assertSame below requires filter to return that same
     * instance from another groupAttributeList call.
     */
    private static OrderRule rule() {
        for (OrderRule r : OrderAttributeSets.groupAttributeList().toArray()) {
            if (r instanceof ScaleSizeAttribute) {
                return r;
            }
        }
        throw new AssertionError("the group list holds no ScaleSizeAttribute");
    }

    @Test
    void groupPresetsDifferingByItAreToldApartAndCopied() {
        ProtectedItemList group = OrderAttributeSets.groupAttributeList();
        OrderDefault source = preset(100), target = preset(200);
        assertTrue(group.evaluate(source, preset(100), false));
        assertFalse(group.evaluate(source, target, false));
        ProtectedItemList changed = group.filter(source, target);
        assertEquals(1, changed.size());
        assertSame(rule(), changed.get(0));
        // Copying through the filtered list moves the source's 100 onto the target that held 200.
        changed.applyAll(source, target);
        assertEquals(100, target.getAttachedOrderSupport().getScaleInitialSize());
    }

    @Test
    void editsResolveAsKeptRestoredOrChangedAndOnlyItsAttributeApplies() {
        OrderRule rule = rule();
        OrderDefault original = preset(100), current = preset(200);
        // With original 100 and current 200: MODE_ONE for 200, MODE_THREE for 100 and MODE_TWO for
        // 300.
        assertEquals(OrderRule.MODE_ONE, rule.resolve(original, current, preset(200)), "kept");
        assertEquals(OrderRule.MODE_THREE, rule.resolve(original, current, preset(100)), "restored");
        assertEquals(OrderRule.MODE_TWO, rule.resolve(original, current, preset(300)), "changed");
        assertTrue(rule.appliesTo(ScaleInitialComponentSize.INSTANCE));
        assertFalse(rule.appliesTo(OrderTypeHolder.INSTANCE));
    }
}
