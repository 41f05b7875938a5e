/*
 * Default load and store for the value accessors. Attributes implementing OrderBoundAttribute move
 * themselves through loadFrom and storeTo, and the helpers then return true. Otherwise load copies
 * from the order's stored attribute of the same class, and store formats the attribute to text and
 * sets that text on the order. Subclasses override store with typed setters but keep the holder
 * check first.
 */
package feature.details.common;

import norrivio.Attribute;
import norrivio.attribs.holder.OrderBoundAttribute;

import jclient.Order;

import jutils.StringUtils;

import trader.common.ValidationException;

abstract class BaseAccessor extends AttributeHelper {
    @Override
    public void load(Attribute attribute, Order order) {
        if (!loadIfHolder(attribute, order)) {
            Attribute copy = order.getAttributes().findAttribute(attribute.getClass());
            // With no stored attribute in the order, a fresh copy from copyAttribute supplies the
            // values, so loading resets the attribute rather than keeping stale values.
            if (copy == null) {
                copy = copyAttribute(attribute);
            }
            attribute.copyFrom(copy);
        }
    }

    @Override
    public void store(Attribute<?> attribute, Order order) {
        if (!storeIfHolder(attribute, order)){
            String result = null;
            try {
                result = attribute.format(order.getSettings(), order);
                order.setAttributeText(attribute.getClass(), result, order.getSettings());
            } catch (ValidationException e) {
                StringUtils.logError("Could not set attribute:" +
                        attribute.getClass() + " val:" +
                        result + " to:" + order.getDescription());
            }
        }
    }

    protected boolean loadIfHolder(Attribute attribute, Order order) {
        boolean valid = false;
        if (attribute instanceof OrderBoundAttribute) {
            ((OrderBoundAttribute) attribute).loadFrom(order);
            valid = true;
        }
        return valid;
    }

    protected boolean storeIfHolder(Attribute attribute, Order order) {
        boolean valid = false;
        if (attribute instanceof OrderBoundAttribute) {
            ((OrderBoundAttribute) attribute).storeTo(order);
            valid = true;
        }
        return valid;
    }
}
