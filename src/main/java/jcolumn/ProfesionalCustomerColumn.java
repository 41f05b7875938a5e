/*
 * Shows whether the professional customer attribute is set on an order row, and shows false for
 * any row the column is not applicable to.
 */
package jcolumn;

import norrivio.Attribute;
import norrivio.attribs.ProfessionalCustomer;

import jclient.OrderRow;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

/**
 * Boolean column for the professional customer attribute of an order.
 */
public class ProfesionalCustomerColumn extends BooleanAttributeColumn {
    ProfesionalCustomerColumn() {
        super(ProfessionalCustomer.ATTRIBUTE, ColumnType.BOOLEAN);
        identifier = trader.common.tag.Tags.PROFESSIONAL_CUSTOMER.text();
    }

    @Override
    public Tag attributeTag() { return Tags.PROFESSIONAL_CUSTOMER_ATTRIBUTE; }

    @Override
    public boolean isSelected(OrderRow orderRow) {
        if (isApplicable(orderRow)) {
            // Only this column's own attribute is checked, and false is passed through to isSet
            // unchanged.
            boolean proColumnValue = super.isSet(orderRow, false,
                    new Attribute[]{attribute()});
            return proColumnValue;
        } else {
            return false;
        }
    }
}
