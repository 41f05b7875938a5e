/*
 * Accessor for the order's clearing setting. store writes the attribute's Clearing into the
 * order's attributes and then calls onClearingChanged so the order reacts to the new value.
 * Order-bound attributes store themselves instead.
 */
package feature.details.common;

import norrivio.Attribute;
import norrivio.attribs.Clearing;
import norrivio.attribs.ClearingAttrib;

import jclient.Order;

final class ClearingAccessor extends BaseAccessor {
    @Override
    public void store(Attribute attribute, Order order) {
        if (!storeIfHolder(attribute, order)) {
            ClearingAttrib attr = (ClearingAttrib) attribute;
            order.getAttributes().setClearing(attr.getClearing());
            order.onClearingChanged();
        }
    }

    @Override
    public Object getValue(Attribute attribute) {
        return ((ClearingAttrib) attribute).getClearing();
    }

    @Override
    public Class valueType(Attribute attribute) {
        return Clearing.class;
    }

    @Override
    public void setValue(Attribute attribute, Object val) {
        // Input that is not a Clearing, null included, falls back to ClearingAttrib.DEFAULT rather
        // than null.
        Clearing cleared = val instanceof Clearing ? (Clearing) val : ClearingAttrib.DEFAULT;
        ((ClearingAttrib) attribute).setClearing(cleared);
    }
}
