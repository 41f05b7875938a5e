/*
 * Connects an order default's size to ValueOrder; copyTo sets the target's size to the source's.
 */
package feature.configure.order;

import norrivio.Attribute;
import norrivio.attribs.holder.SizeHolder;

import belvalio.OrderDefault;

import trader.common.tag.Tag;

final class SizeAttribHandler extends ValueOrder {

    SizeAttribHandler(Tag ordertypetag) {
        super(ordertypetag);
    }

    @Override
    protected Object getValue(OrderDefault od) {
        return od.getSize();
    }

    @Override
    public void copyTo(OrderDefault od, OrderDefault od2) {
        od2.setSize(od.getSize());
    }

    @Override
    public boolean appliesTo(Attribute<?> attribute) {
        // The comparison is on the exact class, so only SizeHolder itself is claimed and a
        // subclass is not.
        return attribute.getClass() == SizeHolder.INSTANCE.getClass();
    }
}
