/*
 * Accessor for enum attributes. store hands the attribute and its TwsEnum value to order.setEnum
 * unless the attribute is order-bound. The value type is taken from the attribute's default value.
 */
package feature.details.common;

import norrivio.Attribute;
import norrivio.EnumAttribute;

import jclient.Order;

import jfix.TwsEnum;

class EnumAccessor extends BaseAccessor {
    @Override
    public void store(Attribute attribute, Order order) {
        if (!storeIfHolder(attribute, order)) {
            order.setEnum((EnumAttribute) attribute,
                    ((EnumAttribute) attribute).getValue());
        }
    }

    @Override
    public Object getValue(Attribute attribute) {
        return ((EnumAttribute) attribute).getValue();
    }

    @Override
    public Class valueType(Attribute attribute) {
        TwsEnum twsEnum = ((EnumAttribute) attribute).getDefaultValue();
        // Without a default, the generic TwsEnum class is reported and the concrete enum type is
        // lost.
        return twsEnum == null ? TwsEnum.class : twsEnum.getClass();
    }

    @Override
    public void setValue(Attribute attribute, Object val) {
        // Input that is not a TwsEnum resets the attribute to its default, which may itself be
        // null.
        TwsEnum value = val instanceof TwsEnum ? (TwsEnum) val : ((EnumAttribute) attribute).getDefaultValue();
        ((EnumAttribute) attribute).setValue(value);
    }
}
