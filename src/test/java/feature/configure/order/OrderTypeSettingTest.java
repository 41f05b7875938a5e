/*
 * Checks the rule for the attached order's type. The presets differ only in that type, so the
 * group list matches equal types and, when the types differ, filters out exactly one
 * OrderTypeSetting. A standalone rule then resolves a third preset against an original and current
 * pair and reports which holders it applies to.
 */
package feature.configure.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import belvalio.OrderDefault;
import norrivio.attribs.holder.LimitPriceHolder;
import norrivio.attribs.holder.OrderTypeHolder;
import org.junit.jupiter.api.Test;
import syvivio.OrderType;
import trader.common.tag.Tags;

/** The attached order's type in a preset group: two presets are told apart by it, and edits to it are resolved. */
class OrderTypeSettingTest {

    /**
     * Builds a stock preset whose only set field is the attached order's type, so any difference a
     * rule finds comes from that type alone.
     */
    private static OrderDefault preset(OrderType type) {
        OrderDefault d = new OrderDefault("STK", null, null);
        d.attachedOrderSupport().setOrderType(type);
        return d;
    }

    @Test
    void groupPresetsDifferingOnlyByAttachedTypeAreToldApart() {
        ProtectedItemList group = OrderAttributeSets.groupAttributeList();
        OrderDefault a = preset(OrderType.LMT);
        assertTrue(group.evaluate(a, preset(OrderType.LMT), false));

        // LMT against STOP differs in nothing else, so filter must hold one rule, and the group
        // list must also answer for OrderTypeHolder.
        ProtectedItemList changed = group.filter(a, preset(OrderType.STOP));
        assertEquals(1, changed.size());
        assertTrue(changed.get(0) instanceof OrderTypeSetting);
        assertTrue(group.hasAttribute(OrderTypeHolder.INSTANCE));
    }

    @Test
    void resolvingTellsKeptRestoredOrChanged() {
        OrderRule rule = new OrderTypeSetting(Tags.GROUP_SETTING);
        OrderDefault original = preset(OrderType.LMT);
        OrderDefault current = preset(OrderType.STOP);
        // As asserted, the codes are 1 when the third preset equals current (STOP), 3 when it
        // equals original (LMT), and 2 for any other type such as MKT.
        assertEquals(1, rule.resolve(original, current, preset(OrderType.STOP)), "kept");
        assertEquals(3, rule.resolve(original, current, preset(OrderType.LMT)), "restored");
        assertEquals(2, rule.resolve(original, current, preset(OrderType.MKT)), "changed");

        assertTrue(rule.appliesTo(OrderTypeHolder.INSTANCE));
        assertFalse(rule.appliesTo(LimitPriceHolder.INSTANCE));
    }
}
