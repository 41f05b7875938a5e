/*
 * Accessor for AttributeHolder attributes that match no more specific type. store hands the holder
 * and its value to order.setHeldValue unless the attribute is order-bound. The holder reports its
 * own value type, and setValue passes any object through without a type check.
 */
package feature.details.common;

import norrivio.Attribute;
import norrivio.AttributeHolder;

import jclient.Order;

final class ReferenceAccessor extends BaseAccessor {
    @Override
    public void store(Attribute attribute, Order order) {
        if (!storeIfHolder(attribute, order)) {
            AttributeHolder holder = (AttributeHolder) attribute;
            order.setHeldValue(holder, holder.getValue());
        }
    }

    @Override
    public Object getValue(Attribute attribute) {
        return ((AttributeHolder) attribute).getValue();
    }

    @Override
    public Class valueType(Attribute attribute) {
        return ((AttributeHolder) attribute).getValueType();
    }

    @Override
    public void setValue(Attribute attribute, Object val) {
        ((AttributeHolder) attribute).setValue(val);
    }
}
