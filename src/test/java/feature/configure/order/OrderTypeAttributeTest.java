/*
 * Finds the order type rule inside the group attribute list and checks that the list tells presets
 * apart by their attached order type, copies that type with applyAll, and that resolve returns the
 * named modes. Each lookup builds a fresh group list, and identity checks tie the filtered result
 * to the rule found there.
 */
package feature.configure.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import belvalio.OrderDefault;
import norrivio.attribs.holder.LimitPriceHolder;
import norrivio.attribs.holder.OrderTypeHolder;
import org.junit.jupiter.api.Test;
import syvivio.OrderType;

/** The order type a preset group keeps for its attached order data: presets are told apart, copied and edits resolved by it. */
class OrderTypeAttributeTest {

    private static OrderDefault preset(OrderType type) {
        OrderDefault d = new OrderDefault("STK", null, null);
        d.getAttachedOrderSupport().setOrderType(type);
        return d;
    }

    /**
     * Scans a new group list for the rule; the assertSame below passes only if separate list calls
     * hand out the same rule object.
     */
    private static OrderRule rule() {
        ProtectedItemList group = OrderAttributeSets.groupAttributeList();
        for (OrderRule r : group.toArray()) {
            if (r instanceof OrderTypeAttribute) {
                return r;
            }
        }
        // Fails the test if the group list holds no rule of this type.
        throw new AssertionError("the group list holds no order type attribute rule");
    }

    @Test
    void groupPresetsDifferingByTypeAreToldApartAndCopied() {
        ProtectedItemList group = OrderAttributeSets.groupAttributeList();
        OrderDefault lmt = preset(OrderType.LMT);
        OrderDefault stop = preset(OrderType.STOP);
        assertTrue(group.evaluate(lmt, preset(OrderType.LMT), false));
        assertFalse(group.evaluate(lmt, stop, false));

        ProtectedItemList changed = group.filter(lmt, stop);
        assertEquals(1, changed.size());
        assertSame(rule(), changed.get(0));

        // Applying only the filtered list copies the type from lmt into stop, so no other rule
        // takes part.
        changed.applyAll(lmt, stop);
        assertEquals(OrderType.LMT, stop.getAttachedOrderSupport().getOrderType());
        assertTrue(group.evaluate(lmt, stop, false));
    }

    @Test
    void editsResolveAsKeptRestoredOrChanged() {
        OrderRule rule = rule();
        OrderDefault original = preset(OrderType.LMT);
        OrderDefault current = preset(OrderType.STOP);
        // MODE_ONE, MODE_TWO and MODE_THREE name the kept, changed and restored results: STOP
        // keeps current, LMT restores original, MKT differs from both.
        assertEquals(OrderRule.MODE_ONE, rule.resolve(original, current, preset(OrderType.STOP)), "kept");
        assertEquals(OrderRule.MODE_THREE, rule.resolve(original, current, preset(OrderType.LMT)), "restored");
        assertEquals(OrderRule.MODE_TWO, rule.resolve(original, current, preset(OrderType.MKT)), "changed");

        assertTrue(rule.appliesTo(OrderTypeHolder.INSTANCE));
        assertFalse(rule.appliesTo(LimitPriceHolder.INSTANCE));
    }
}
