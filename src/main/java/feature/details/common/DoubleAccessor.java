/*
 * Accessor for double attributes. store writes the primitive through order.setDouble, keyed by the
 * attribute's class, unless the attribute is order-bound. getValue boxes the primitive.
 */
package feature.details.common;

import norrivio.Attribute;
import norrivio.DoubleAttribute;

import jclient.Order;

final class DoubleAccessor extends BaseAccessor {
    @Override
    public void store(Attribute attribute, Order order) {
        if (!storeIfHolder(attribute, order)) {
            DoubleAttribute doubleAttribute = (DoubleAttribute) attribute;
            order.setDouble(doubleAttribute.getClass(),
                    doubleAttribute.getValue());
        }
    }

    @Override
    public Object getValue(Attribute attribute) {
        return new Double(((DoubleAttribute) attribute).getValue());
    }

    @Override
    public Class valueType(Attribute attribute) {
        return Double.class;
    }

    @Override
    public void setValue(Attribute attribute, Object val) {
        // Double.MAX_VALUE is what any non-Double input gets. For example, an Integer 5 is not
        // converted but stored as Double.MAX_VALUE, and null likewise.
        double i = Double.MAX_VALUE;
        if (val instanceof Double) {
            i = ((Double) val).doubleValue();
        }
        ((DoubleAttribute) attribute).setValue(i);
    }
}
