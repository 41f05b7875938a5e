/*
 * Tests the group settings for an attached order's adjusted stop-limit price and trailing amount.
 * Presets are built that differ only in these two prices. The group attribute list is checked for
 * comparing presets, filtering the changed settings and copying values. Each setting is checked
 * for its resolve results and for the attribute holders it applies to.
 */
package feature.configure.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import belvalio.OrderDefault;
import belvalio.PriceTypeQuantityUnit;
import jclient.PriceType;
import norrivio.attribs.holder.AdjustedOrderTypeHolder;
import norrivio.attribs.holder.AdjustedStopLimitPriceHolder;
import norrivio.attribs.holder.AdjustedTrailingAmountHolder;
import norrivio.attribs.holder.LimitPriceHolder;
import trader.order.Unit;

/** A preset group's adjusted stop order: its adjusted stop-limit price and trailing amount told apart, resolved and copied. */
class AdjustedStopLimitPriceSettingTest {

    private static PriceTypeQuantityUnit price(double value) {
        return new PriceTypeQuantityUnit(PriceType.ABSOLUTE, value, Unit.ABSOLUTE);
    }

    /**
     * A stock preset whose only varied values are the two adjusted prices, both absolute.
     */
    private static OrderDefault preset(double stopLimit, double trail) {
        OrderDefault d = new OrderDefault("STK", null, null);
        d.attachedOrderSupport().setAdjustedStopLimitPrice(price(stopLimit));
        d.attachedOrderSupport().setAdjustedTrailingAmount(price(trail));
        return d;
    }

    @Test
    void groupPresetsDifferByTheAdjustedPricesAndCopyThem() {
        ProtectedItemList group = OrderAttributeSets.groupAttributeList();
        OrderDefault a = preset(10, 1);
        // Equal prices make the presets match.
        assertTrue(group.evaluate(a, preset(10, 1), false));

        // filter returns just the settings that differ: the stop-limit change yields one
        // stop-limit setting, and the trailing change one trailing setting.
        ProtectedItemList changed = group.filter(a, preset(11, 1));
        assertEquals(1, changed.size());
        assertTrue(changed.get(0) instanceof AdjustedStopLimitPriceSetting);
        changed = group.filter(a, preset(10, 2));
        assertEquals(1, changed.size());
        assertTrue(changed.get(0) instanceof AdjustedTrailingAmountSetting);

        OrderDefault other = preset(12, 3);
        // Copies from the first argument into the second, so afterwards a holds 12 and 3 and
        // matches other.
        group.applyAll(other, a);
        assertEquals(price(12), a.attachedOrderSupport().adjustedStopLimitPrice());
        assertEquals(price(3), a.attachedOrderSupport().adjustedTrailingAmount());
        assertTrue(group.evaluate(a, other, false));
    }

    @Test
    void resolvingTellsKeptRestoredOrChangedAndEachClaimsItsAttributes() {
        OrderRule stopLimit = new AdjustedStopLimitPriceSetting(trader.common.tag.Tags.GROUP_SETTING);
        OrderRule trail = new AdjustedTrailingAmountSetting(trader.common.tag.Tags.GROUP_SETTING);
        OrderDefault original = preset(1, 1), current = preset(2, 2);
        // Original 1, current 2: a candidate of 2 equals current, giving 1 (kept); a candidate of
        // 1 equals the original, giving 3 (restored); a candidate of 3 gives 2 (changed). The
        // other price is set to 9 so that only this setting's own price counts.
        assertEquals(1, stopLimit.resolve(original, current, preset(2, 9)), "kept");
        assertEquals(3, stopLimit.resolve(original, current, preset(1, 9)), "restored");
        assertEquals(2, stopLimit.resolve(original, current, preset(3, 9)), "changed");
        assertEquals(1, trail.resolve(original, current, preset(9, 2)));
        assertEquals(3, trail.resolve(original, current, preset(9, 1)));
        assertEquals(2, trail.resolve(original, current, preset(9, 3)));

        assertTrue(stopLimit.appliesTo(AdjustedStopLimitPriceHolder.INSTANCE));
        assertTrue(trail.appliesTo(AdjustedTrailingAmountHolder.INSTANCE));
        // Both settings claim the adjusted order type, while each claims only its own price
        // holder.
        assertTrue(stopLimit.appliesTo(AdjustedOrderTypeHolder.INSTANCE) && trail.appliesTo(AdjustedOrderTypeHolder.INSTANCE));
        assertFalse(stopLimit.appliesTo(AdjustedTrailingAmountHolder.INSTANCE));
        assertFalse(trail.appliesTo(LimitPriceHolder.INSTANCE));
    }
}
