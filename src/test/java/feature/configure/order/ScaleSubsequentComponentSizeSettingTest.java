/*
 * Checks the ScaleSubsequentComponentSizeSetting rule held by the group attribute list. Presets
 * differ only in the attached order's later scale component size, so the group list matches equal
 * sizes, filters exactly this rule when they differ, and copies the source size across. On its
 * own, the rule resolves edits to the mode constants and applies to ScaleSubsequentComponentSize
 * but not to the order type holder.
 */
package feature.configure.order;

import static org.junit.jupiter.api.Assertions.*;

import belvalio.OrderDefault;
import norrivio.attribs.holder.OrderTypeHolder;
import norrivio.attribs.scale.ScaleSubsequentComponentSize;
import org.junit.jupiter.api.Test;

/** The later scale component size a preset group keeps for its attached order: presets are told apart, copied and edits resolved by it. */
class ScaleSubsequentComponentSizeSettingTest {

    /**
     * Only the attached order's later component size is set, so it is the one field the group
     * rules can see differ.
     */
    private static OrderDefault preset(int value) {
        OrderDefault d = new OrderDefault("STK", null, null);
        d.attachedOrderSupport().setScaleSubsequentComponentSize(value);
        return d;
    }

    /**
     * Picks this rule out of a group list; assertSame below requires filter to return that same
     * instance from another groupAttributeList call.
     */
    private static OrderRule rule() {
        for (OrderRule r : OrderAttributeSets.groupAttributeList().toArray()) {
            if (r instanceof ScaleSubsequentComponentSizeSetting) {
                return r;
            }
        }
        throw new AssertionError("the group list holds no ScaleSubsequentComponentSizeSetting");
    }

    @Test
    void groupPresetsDifferingByItAreToldApartAndCopied() {
        ProtectedItemList group = OrderAttributeSets.groupAttributeList();
        OrderDefault source = preset(5), target = preset(7);
        assertTrue(group.evaluate(source, preset(5), false));
        assertFalse(group.evaluate(source, target, false));
        ProtectedItemList changed = group.filter(source, target);
        assertEquals(1, changed.size());
        assertSame(rule(), changed.get(0));
        // Copying through the filtered list moves the source's 5 onto the target that held 7.
        changed.applyAll(source, target);
        assertEquals(5, target.attachedOrderSupport().scaleSubsequentComponentSize());
    }

    @Test
    void editsResolveAsKeptRestoredOrChangedAndOnlyItsAttributeApplies() {
        OrderRule rule = rule();
        OrderDefault original = preset(5), current = preset(7);
        // With original 5 and current 7: MODE_ONE for 7, MODE_THREE for 5 and MODE_TWO for 9.
        assertEquals(OrderRule.MODE_ONE, rule.resolve(original, current, preset(7)), "kept");
        assertEquals(OrderRule.MODE_THREE, rule.resolve(original, current, preset(5)), "restored");
        assertEquals(OrderRule.MODE_TWO, rule.resolve(original, current, preset(9)), "changed");
        assertTrue(rule.appliesTo(ScaleSubsequentComponentSize.INSTANCE));
        assertFalse(rule.appliesTo(OrderTypeHolder.INSTANCE));
    }
}
