/*
 * Accessor for ArStringAttribute. An order-bound attribute stores itself; any other writes its
 * ArString value into the order's attribute set, keyed by the attribute's class. Loading uses
 * BaseAccessor's lookup in the order.
 */
package feature.details.common;

import norrivio.Attribute;
import norrivio.attribs.ArStringAttribute;

import jclient.Order;

import jutils.ArString;

final class ArStringAccessor extends BaseAccessor {
    @Override
    public void store(Attribute attribute, Order order) {
        if (!storeIfHolder(attribute, order)) {
            order.getAttributes().setArString(attribute.getClass(),
                    ((ArStringAttribute) attribute).getValue());
        }
    }

    @Override
    public Object getValue(Attribute attribute) {
        return ((ArStringAttribute) attribute).getValue();
    }

    @Override
    public Class valueType(Attribute attribute) {
        return ArString.class;
    }

    @Override
    public void setValue(Attribute attribute, Object val) {
        // Any value that is not an ArString, including null, clears the attribute.
        ArString arString = val instanceof ArString ? (ArString) val : null;
        ((ArStringAttribute) attribute).setValue(arString);
    }
}
