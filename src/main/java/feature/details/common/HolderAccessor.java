/*
 * Accessor for HolderAttribute, which does all the work itself. load and store delegate to
 * loadFrom and storeTo, and the value and its type come from the holder. Unlike the BaseAccessor
 * subclasses, it does no class-keyed lookup in the order. setValue does no type check, so any
 * object passed reaches the holder unchanged.
 */
package feature.details.common;

import norrivio.Attribute;
import norrivio.attribs.holder.HolderAttribute;

import jclient.Order;

final class HolderAccessor extends AttributeHelper {
    @Override
    public void load(Attribute attribute, Order order) {
        HolderAttribute holder = (HolderAttribute) attribute;
        holder.loadFrom(order);
    }

    @Override
    public void store(Attribute attribute, Order order) {
        HolderAttribute holder = (HolderAttribute) attribute;
        holder.storeTo(order);
    }

    @Override
    public Object getValue(Attribute attribute) {
        HolderAttribute holder = (HolderAttribute) attribute;
        return holder.getValue();
    }

    @Override
    public Class valueType(Attribute attribute) {
        HolderAttribute holder = (HolderAttribute) attribute;
        Class valueType = holder.getValueType();
        return valueType;
    }

    @Override
    public void setValue(Attribute attribute, Object val) {
        HolderAttribute holder = (HolderAttribute) attribute;
        holder.setValue(val);
    }


}
