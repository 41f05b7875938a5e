/*
 * Accessor for boolean attributes. store writes the primitive value to the order, keyed by the
 * attribute's class, unless the attribute is order-bound. getValue boxes the primitive for generic
 * callers.
 */
package feature.details.common;

import norrivio.Attribute;
import norrivio.BooleanAttribute;

import jclient.Order;

final class BooleanAccessor extends BaseAccessor {
    @Override
    public void store(Attribute attribute, Order order) {
        if (!storeIfHolder(attribute, order)) {
            order.setBoolean(attribute.getClass(),
                    ((BooleanAttribute) attribute).getValue());
        }
    }

    @Override
    public Object getValue(Attribute attribute) {
        return new Boolean(((BooleanAttribute) attribute).getValue());
    }

    @Override
    public Class valueType(Attribute attribute) {
        return Boolean.class;
    }

    @Override
    public void setValue(Attribute attribute, Object val) {
        // Anything other than a Boolean, including null or the string "true", sets false.
        boolean valueAsBoolean = false;
        if(val instanceof Boolean) {
            valueAsBoolean = ((Boolean) val).booleanValue();
        }
        ((BooleanAttribute) attribute).setValue(valueAsBoolean);
    }
}
