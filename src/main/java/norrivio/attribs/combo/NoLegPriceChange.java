/*
 * A boolean order attribute tagged No_leg_price_change decides whether a combo order's leg prices
 * must stay fixed. isAllowed gates it on the parent check and on the source attributes. The static
 * isNoLegPriceChange works the answer out from several sources: the stored flag, the order's own
 * leg-price lock and, when settings support it, the lock on a referenced leg order. A true result
 * is written back into the order's attributes.
 */
package norrivio.attribs.combo;

import feature.selector.SelectorCategory;

import norrivio.Attributes;
import norrivio.BooleanAttribute;

import jclient.Order;

import jfix.LegOrderKey;

import syvivio.IbTypes;
import syvivio.SessionKind;

import trader.common.tag.Tag;

public class NoLegPriceChange extends BooleanAttribute
{
    public static final Tag TAG = new Tag("No_leg_price_change");

    public static final NoLegPriceChange INSTANCE = new NoLegPriceChange();

    public NoLegPriceChange()
    {
        super(6901, SessionKind.DEFAULT, SelectorCategory.NO_LEG_PRICE_CHANGE, -1, null, TAG);
    }

    @Override
    public boolean isAllowed(Order order, Attributes source, IbTypes clientParams)
    {
        int[] flags = LeginPrio.getFlags();
        // A null order gives false before the parent is asked. With a non-null flags array the
        // source flag is not consulted; otherwise the source attributes must already carry the
        // no-leg-price-change flag.
        return (order != null) && super.isAllowed(order, source, clientParams)
                && (flags != null || source.isNoLegPriceChange());
    }

    public static boolean isNoLegPriceChange(Order comboOrder)
    {
        int[] flags = LeginPrio.getFlags();
        boolean result = comboOrder.getAttributes().isNoLegPriceChange();
        // A non-null flags array returns the stored attribute value as it is, skipping the lock
        // checks and the write-back below.
        if (flags != null) return result;
        if (result) return true;
        result = comboOrder.isLegPriceLocked();
        if (!result && comboOrder.hasLegs())
        {
            // This is reached only when the combo is not itself locked and has legs; the settings
            // switch decides whether the referenced leg order is examined at all.
            result = getContext().getSettings().isNoLegPriceChangeSupported();
            if (result)
            {
                // look up the leg order referenced by the combo order
                LegOrderKey matchingKey = new LegOrderKey(
                        comboOrder.getAttributes().getLegOrderRef());
                Order legOrder = getContext().getOrders().getOrder(
                        matchingKey.getOrderId());
                // A leg order that the lookup cannot find gives false, and so does one that is a
                // TWS order or is not locked.
                result = (legOrder != null) && !legOrder.isTwsOrder()
                        && legOrder.isLegPriceLocked();
            }
        }
        // Storing true means later calls return early on the stored flag and skip the lookups.
        if (result)
            comboOrder.getAttributes().setNoLegPriceChange(true);
        return result;
    }
}
