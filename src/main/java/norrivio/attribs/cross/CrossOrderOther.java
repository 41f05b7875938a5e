package norrivio.attribs.cross;

import norrivio.Attributes;
import norrivio.attribs.FacilitationPct;

import jclient.Order;

/**
 * Prepares a facilitation cross: the order is set up as any cross order and, when no
 * facilitation percentage was entered, takes the default one.
 */
public class CrossOrderOther extends CrossOrderBase
{
    @Override
    public void apply(Order order)
    {
        super.apply(order);
        Attributes attribs = order.getAttributes();
        FacilitationPct pct = attribs.get(FacilitationPct.class);
        if (pct == null || pct.isUnset())
        {
            FacilitationPct value = new FacilitationPct();
            value.setValue(FacilitationPct.DEFAULT_PCT);
            attribs.set(FacilitationPct.class, value);
        }
    }
}
