/*
 * Checks the two group-preset rules for an adjusted stop order, one for the trigger price and one
 * for the stop price. The first test uses them through the group attribute list to compare, filter
 * and copy whole presets. The second calls resolve and appliesTo on each rule alone. Resolve is
 * expected to return 1 when the edited value equals the current one, 3 when it equals the original
 * and 2 otherwise.
 */
package feature.configure.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import belvalio.OrderDefault;
import belvalio.PriceTypeQuantityUnit;
import jclient.PriceType;
import norrivio.attribs.holder.AdjustedStopPriceHolder;
import norrivio.attribs.holder.AdjustedTriggerPriceHolder;
import trader.common.tag.Tags;
import trader.order.Unit;

/** A preset group's adjusted stop order: its trigger and adjusted stop prices told apart, resolved and copied. */
class AdjustedStopPriceSettingTest {

    /**
     * Wraps a number as an absolute price in absolute units, so two calls with the same value
     * compare equal in the assertions on the copied prices.
     */
    private static PriceTypeQuantityUnit price(double value) {
        return new PriceTypeQuantityUnit(PriceType.ABSOLUTE, value, Unit.ABSOLUTE);
    }

    private static OrderDefault preset(double trigger, double stop) {
        // Only the two adjusted prices set below vary between the presets this builds.
        OrderDefault d = new OrderDefault("STK", null, null);
        d.attachedOrderSupport().setAdjustedTriggerPrice(price(trigger));
        d.attachedOrderSupport().setAdjustedStopPrice(price(stop));
        return d;
    }

    @Test
    void groupPresetsDifferByTriggerOrStopPriceAndCopyThem() {
        ProtectedItemList group = OrderAttributeSets.groupAttributeList();
        OrderDefault a = preset(100, 95);
        assertTrue(group.evaluate(a, preset(100, 95), false));

        // Changing only the trigger price from 100 to 101 must make filter report exactly one
        // rule, the trigger rule, so the two rules do not overlap.
        ProtectedItemList changed = group.filter(a, preset(101, 95));
        assertEquals(1, changed.size());
        assertTrue(changed.get(0) instanceof AdjustedTriggerPriceSetting);
        changed = group.filter(a, preset(100, 94));
        assertEquals(1, changed.size());
        assertTrue(changed.get(0) instanceof AdjustedStopPriceSetting);

        // applyAll copies from its first argument into its second: afterwards a holds 120 and 110,
        // and the group list reports the presets equal.
        OrderDefault other = preset(120, 110);
        group.applyAll(other, a);
        assertEquals(price(120), a.attachedOrderSupport().adjustedTriggerPrice());
        assertEquals(price(110), a.attachedOrderSupport().adjustedStopPrice());
        assertTrue(group.evaluate(a, other, false));
    }

    @Test
    void resolvingTellsKeptRestoredOrChangedAndEachClaimsOnlyItsAttribute() {
        OrderRule trigger = new AdjustedTriggerPriceSetting(Tags.GROUP_SETTING);
        OrderRule stop = new AdjustedStopPriceSetting(Tags.GROUP_SETTING);
        OrderDefault original = preset(1, 1), current = preset(2, 2);
        // Original stop 1, current stop 2: an edited stop of 2 gives 1, of 1 gives 3 and of 3
        // gives 2, while the trigger of 9 differs from both and is ignored by the stop rule.
        assertEquals(1, stop.resolve(original, current, preset(9, 2)), "kept");
        assertEquals(3, stop.resolve(original, current, preset(9, 1)), "restored");
        assertEquals(2, stop.resolve(original, current, preset(9, 3)), "changed");
        // The same trace for the trigger rule, with the stop price 9 left out of its decision.
        assertEquals(1, trigger.resolve(original, current, preset(2, 9)));
        assertEquals(3, trigger.resolve(original, current, preset(1, 9)));
        assertEquals(2, trigger.resolve(original, current, preset(3, 9)));

        // Each rule claims only the holder of its own price.
        assertTrue(stop.appliesTo(AdjustedStopPriceHolder.INSTANCE));
        assertTrue(trigger.appliesTo(AdjustedTriggerPriceHolder.INSTANCE));
        assertFalse(stop.appliesTo(AdjustedTriggerPriceHolder.INSTANCE));
        assertFalse(trigger.appliesTo(AdjustedStopPriceHolder.INSTANCE));
    }
}
