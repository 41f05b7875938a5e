/*
 * Accessor for date attributes. store puts the attribute's CalendarDate into the order's
 * attributes, keyed by the attribute's class, unless the attribute is order-bound. Loading comes
 * from BaseAccessor.
 */
package feature.details.common;

import norrivio.Attribute;
import norrivio.DateTimeAttribute;

import jclient.Order;

import jutils.CalendarDate;

final class DateTimeAccessor extends BaseAccessor {
    @Override
    public void store(Attribute<?> attribute, Order order) {
        if (!storeIfHolder(attribute, order)) {
            order.getAttributes().setDate(attribute.getClass(),
                    ((DateTimeAttribute) attribute).getDate());
        }
    }

    @Override
    public Object getValue(Attribute<?> attribute) {
        return ((DateTimeAttribute) attribute).getDate();
    }

    @Override
    public Class valueType(Attribute<?> attribute) {
        return CalendarDate.class;
    }

    @Override
    public void setValue(Attribute<?> attribute, Object val) {
        // Any value that is not a CalendarDate, including null, clears the date.
        CalendarDate date = val instanceof CalendarDate ? (CalendarDate) val : null;
        ((DateTimeAttribute)attribute).setDate(date);
    }
}
