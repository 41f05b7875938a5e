/*
 * Accessor for String attributes. store writes the value through order.setString, keyed by the
 * attribute's class, unless the attribute is order-bound. Loading uses BaseAccessor's class lookup
 * in the order.
 */
package feature.details.common;

import norrivio.Attribute;
import norrivio.StringAttribute;

import jclient.Order;

final class StringAccessor extends BaseAccessor {
    @Override
    public void store(Attribute attribute, Order order) {
        if (!storeIfHolder(attribute, order)) {
            order.setString(attribute.getClass(),
                    ((StringAttribute) attribute).getValue());
        }
    }

    @Override
    public Object getValue(Attribute attribute) {
        return ((StringAttribute) attribute).getValue();
    }

    @Override
    public Class valueType(Attribute attribute) {
        return String.class;
    }

    @Override
    public void setValue(Attribute attribute, Object val) {
        // Input that is not a String, null included, clears the value to null.
        String value =  val instanceof String ? (String) val : null;
        ((StringAttribute) attribute).setValue(value);
    }
}
