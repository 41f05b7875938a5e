/*
 * Connects an order default's quantity to ValueOrder, copying it by setter and claiming no
 * attribute.
 */
package feature.configure.order;

import norrivio.Attribute;

import belvalio.OrderDefault;

import jutils.StringUtils;

import trader.common.tag.Tag;

final class QuantityAttribHandler extends ValueOrder {
    QuantityAttribHandler(Tag ordertypetag) {
        super(ordertypetag);
    }

    @Override
    protected Object getValue(OrderDefault od) {
        return od.getQuantity();
    }

    @Override
    public void copyTo(OrderDefault od, OrderDefault od2) {
        od2.setQuantity(od.getQuantity());
    }

    @Override
    public int resolve(OrderDefault od, OrderDefault od2, OrderDefault od3) {
        StringUtils[] flags = JournalPanelListener.getFlags();
        // A locked third default yields 1 at once. With null flags an unlocked one falls back to
        // the base resolve; with flags set the result is just 1 or 0 from the lock.
        int result = od3.isLocked() ? 1 : 0;
        if (flags == null) {
            if (result != 0)
                return 1;
            result = super.resolve(od, od2, od3);
        }
        return result;
    }

    // never matches any attribute
    @Override
    public boolean appliesTo(Attribute<?> attribute) {
        return attribute.getClass() == null;
    }
}
