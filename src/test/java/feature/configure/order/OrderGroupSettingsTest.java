/*
 * Works on the group attribute list, which compares and copies the prices of a preset's attached
 * order, and on the shared option account rule and the NamedValues holder. Presets are built with
 * absolute price type and unit, so two of them differ only in the limit and stop values given.
 * resolve uses the same scheme as the other rules: 1 kept, 2 changed, 3 restored.
 */
package feature.configure.order;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import belvalio.OrderDefault;
import belvalio.PriceTypeQuantityUnit;
import jclient.PriceType;
import jfix.ColumnFilter;
import norrivio.attribs.TrailingUnit;
import norrivio.attribs.holder.LimitPriceHolder;
import norrivio.attribs.holder.StopPriceHolder;
import syvivio.OrderType;
import trader.common.tag.Tags;
import trader.order.Unit;

/** The attached-order prices of a preset group: comparing two presets, which edit wins, copying them, and the option account default. */
class OrderGroupSettingsTest {

    /**
     * Every price uses the absolute type and unit, so two prices are equal exactly when their
     * values are.
     */
    private static PriceTypeQuantityUnit price(double value) {
        return new PriceTypeQuantityUnit(PriceType.ABSOLUTE, value, Unit.ABSOLUTE);
    }

    private static OrderDefault preset(double limit, double stop) {
        OrderDefault d = new OrderDefault("STK", null, null);
        d.attachedOrderSupport().setLimitPrice(price(limit));
        d.attachedOrderSupport().setStopPrice(price(stop));
        return d;
    }

    @Test
    void groupPresetsDifferByTheirAttachedPricesAndCopyThem() {
        ProtectedItemList group = OrderAttributeSets.groupAttributeList();
        OrderDefault a = preset(1.5, 1.0);
        assertTrue(group.evaluate(a, preset(1.5, 1.0), false));
        OrderDefault otherLimit = preset(2.5, 1.0);
        assertFalse(group.evaluate(a, otherLimit, false));
        // Only the limit differs, 1.5 against 2.5, so filter returns one rule.
        assertEquals(1, group.filter(a, otherLimit).size());
        assertTrue(group.filter(a, otherLimit).get(0) instanceof LimitPriceSetting);
        OrderDefault otherStop = preset(1.5, 0.5);
        assertTrue(group.filter(a, otherStop).get(0) instanceof StopPriceSetting);

        otherStop.attachedOrderSupport().setOrderType(OrderType.STOP);
        // Copies from otherStop into a: the STOP type and the 0.5 stop price, while the limit of
        // 1.5 is already equal.
        group.applyAll(otherStop, a);
        assertEquals(OrderType.STOP, a.attachedOrderSupport().getOrderType(), "the attached order's own type is copied");
        assertEquals(price(0.5), a.attachedOrderSupport().stopPrice());
        assertEquals(price(1.5), a.attachedOrderSupport().limitPrice());
        assertTrue(group.evaluate(a, otherStop, false));
    }

    @Test
    void eachPriceAttributeBelongsToItsGroupSetting() {
        ProtectedItemList group = OrderAttributeSets.groupAttributeList();
        assertTrue(group.hasAttribute(LimitPriceHolder.INSTANCE));
        assertTrue(group.hasAttribute(StopPriceHolder.INSTANCE));
        // Built on its own with the group tag; appliesTo shows the trailing unit attribute is
        // handled by the amount setting rather than by a rule of its own.
        assertTrue(new TrailingAmountSetting(Tags.GROUP_SETTING).appliesTo(TrailingUnit.INSTANCE), "the unit goes with the amount");
        assertFalse(new LimitPriceSetting(Tags.GROUP_SETTING).appliesTo(StopPriceHolder.INSTANCE));
    }

    @Test
    void resolvingALimitPriceTellsKeptRestoredOrChanged() {
        OrderRule limit = new LimitPriceSetting(Tags.GROUP_SETTING);
        OrderDefault original = preset(1, 0);
        OrderDefault current = preset(2, 0);
        assertEquals(1, limit.resolve(original, current, preset(2, 0)));
        assertEquals(3, limit.resolve(original, current, preset(1, 0)));
        assertEquals(2, limit.resolve(original, current, preset(3, 0)));
        // A null limit differs from both 1 and 2, so it counts as changed and is not treated as an
        // error.
        OrderDefault unset = preset(0, 0);
        unset.attachedOrderSupport().setLimitPrice(null);
        assertEquals(2, limit.resolve(original, current, unset));
    }

    @Test
    void theOptionAccountCountsUnlessThePresetHasNoOptionAccount() {
        OrderRule rule = OrderAttributeSets.optionAccountRule;
        OrderDefault a = preset(0, 0);
        OrderDefault b = preset(0, 0);
        a.setOptionAccount(1);
        b.setOptionAccount(2);
        assertFalse(rule.matches(a, b));
        a.setColumnFilter(ColumnFilter.NO_OPTION_ACCOUNT);
        assertTrue(rule.matches(a, b), "a preset without option account ignores it");
        // copyTo still copies despite the no-option-account type on a, so b takes a's account 1.
        rule.copyTo(a, b);
        assertEquals(1, b.getOptionAccount());
    }

    @Test
    void namedValuesHoldTheirMembersAndNoArrayHoldsNothing() {
        NamedValues tifs = new NamedValues("tif", new Object[] { "DAY", "GTC" });
        assertTrue(tifs.containsValue("GTC"));
        assertFalse(tifs.containsValue("IOC"));
        // A null value array is accepted and contains nothing.
        assertFalse(new NamedValues("none", null).containsValue("DAY"));
    }
}
