/*
 * Accessor for int attributes. store writes the primitive through order.setInt, keyed by the
 * attribute's class, unless the attribute is order-bound. getValue boxes the primitive.
 */
package feature.details.common;

import norrivio.Attribute;
import norrivio.IntegerAttribute;

import jclient.Order;

final class IntegerAccessor extends BaseAccessor {
    @Override
    public void store(Attribute attribute, Order order) {
        if (!storeIfHolder(attribute, order)) {
            order.setInt(attribute.getClass(),
                    ((IntegerAttribute) attribute).getValue());
        }
    }

    @Override
    public Object getValue(Attribute attribute) {
        return new Integer(((IntegerAttribute) attribute).getValue());
    }

    @Override
    public Class valueType(Attribute attribute) {
        return Integer.class;
    }

    @Override
    public void setValue(Attribute attribute, Object val) {
        // Input that is not an Integer, such as null or a Long 7, stores Integer.MAX_VALUE rather
        // than being converted.
        int i = val instanceof Integer ? ((Integer) val).intValue() : Integer.MAX_VALUE;
        ((IntegerAttribute) attribute).setValue(i);
    }
}
