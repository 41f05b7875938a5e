/*
 * A type-select action clears the cross user name and sets the cross code and cross quantity to
 * Integer.MAX_VALUE. What else it restores depends on the shared CrossOrderBase flag: attribute
 * defaults and cleared accounts, the order fields' restriction and the default instruction.
 */
package norrivio.attribs.cross;

import norrivio.Attributes;
import norrivio.attribs.CrossOpenClose;
import norrivio.attribs.CrossOptionAccount;
import norrivio.attribs.CrossSettlingAccount;
import norrivio.attribs.CrossSettlingFirm;

import jclient.Order;

import jalrorio.order.OrderFields;

import jutils.StringUtils;

/** Resets the cross order attributes and order fields of an order. */
public class CrossOrderReset implements TypeSelectAction
{
    public CrossOrderReset()
    {
    }

    @Override
    public void apply(Order order)
    {
        boolean isNotCrossOrder = CrossOrderBase.isInactive();
        Attributes attribs = order.getAttributes();
        attribs.setCrossUserName(null);
        attribs.setCrossCode(
                Integer.MAX_VALUE);
        attribs.setCrossQuantity(Integer.MAX_VALUE);

        boolean applicable = CrossOpenClose.INSTANCE.isApplicable();
        // While inactive, open/close and the option account get their attribute defaults and the
        // settling account is cleared, each only if its attribute is applicable. The settling firm
        // test below then uses CrossSettlingFirm, while in active mode it reuses the
        // CrossOpenClose answer.
        if (isNotCrossOrder)
        {
            if (applicable)
            {
                attribs.setOpenClose(CrossOpenClose.INSTANCE.getDefault());
            }
            applicable = CrossOptionAccount.INSTANCE.isApplicable();
            if (applicable)
                attribs.setOptionAccount(CrossOptionAccount.INSTANCE.getDefault());
            applicable = CrossSettlingAccount.INSTANCE.isApplicable();
            if (applicable)
                attribs.setSettlingAccount(null);
            applicable = CrossSettlingFirm.INSTANCE.isApplicable();
        }

        if (applicable)
        {
            attribs.setSettlingFirm(null);
        }

        OrderFields orderFields = order.getOrderFields();

        // While inactive, a null order-fields object is skipped; while active, the restriction is
        // set without that check.
        if (isNotCrossOrder)
        {
            if (orderFields != null)
            {
                orderFields = order.getOrderFields();
                orderFields.setRestriction('0');
            }
        } else
        {
            orderFields.setRestriction('0');
        }
        // Only in active mode is the instruction reset to the default.
        if (!isNotCrossOrder) StringUtils.setInstruction(StringUtils.defaultInstruction());
    }

}
