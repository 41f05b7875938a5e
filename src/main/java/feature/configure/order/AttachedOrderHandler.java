/*
 * Connects an order default's attached-order data to ValueOrder, comparing and copying it through
 * AttachedOrderUtils. resolve compares the data of three defaults and returns a code from 0 to 3.
 * matches tests two defaults for equal data. appliesTo claims a fixed set of price, size, trigger
 * and adjusted-order attribute classes. Both resolve and appliesTo behave differently when
 * JournalPanelListener.getFlags returns a non-null array.
 */
package feature.configure.order;

import feature.configure.order.attached.AttachedOrderUtils;

import norrivio.Attribute;
import norrivio.attribs.LimitPriceOffset;
import norrivio.attribs.TouchedTrigger;
import norrivio.attribs.holder.AdjustedOrderTypeHolder;
import norrivio.attribs.holder.AdjustedStopLimitPriceHolder;
import norrivio.attribs.holder.AdjustedStopPriceHolder;
import norrivio.attribs.holder.AdjustedTrailingAmountHolder;
import norrivio.attribs.holder.AdjustedTriggerPriceHolder;
import norrivio.attribs.holder.LimitPriceHolder;
import norrivio.attribs.holder.OrderTypeHolder;
import norrivio.attribs.holder.RelativeOffsetHolder;
import norrivio.attribs.holder.SizeHolder;
import norrivio.attribs.holder.StopPriceHolder;
import norrivio.attribs.holder.TrailingAmountHolder;

import belvalio.AttachedOrderData2;
import belvalio.OrderDefault;

import jutils.StringUtils;

import trader.common.tag.Tag;

final class AttachedOrderHandler extends ValueOrder {

    AttachedOrderHandler(Tag ordertypetag) {
        super(ordertypetag);
    }

    @Override
    protected Object getValue(OrderDefault od) {
        return od.getAttachedOrderData();
    }

    @Override
    public void copyTo(OrderDefault od, OrderDefault od2) {
        AttachedOrderUtils.copy(od.getAttachedOrderData(), od2.getAttachedOrderData());
    }

    @Override
    public int resolve(OrderDefault od, OrderDefault od2, OrderDefault od3) {
        // With null flags the result is 1 when the second and third defaults' data are equal;
        // otherwise it is 3 when the third equals the first and 2 when it does not. With flags
        // set, only the second and third are compared, giving 1 or 0.
        StringUtils[] flags = JournalPanelListener.getFlags();
        AttachedOrderData2 attachedorderdata = od2.getAttachedOrderData();
        AttachedOrderData2 attachedorderdata2 = od3.getAttachedOrderData();
        AttachedOrderData2 attachedorderdata3 = attachedorderdata;
        if (flags == null) {
            if (AttachedOrderUtils.isEqual(attachedorderdata3, attachedorderdata2))
                return 1;
            // This is reached only when the second and third differ, so the third is now compared
            // with the first; for example, second A, third B and first B gives 3.
            attachedorderdata3 = od.getAttachedOrderData();
        }
        boolean flag = AttachedOrderUtils.isEqual(attachedorderdata2, attachedorderdata3);
        if (flags == null)
            return flag ? 3 : 2;
        // With flags set, the first default's data is never read.
        return flag ? 1 : 0;
    }

    @Override
    public boolean matches(OrderDefault od, OrderDefault od2) {
        // Equality is decided by AttachedOrderUtils.isEqual, with the second default's data passed
        // first.
        return AttachedOrderUtils.isEqual(od2.getAttachedOrderData(), od.getAttachedOrderData());
    }

    @Override
    public boolean appliesTo(Attribute<?> attribute) {
        StringUtils[] flags = JournalPanelListener.getFlags();
        // Each block compares the attribute's exact runtime class with one holder's INSTANCE
        // class, so subclasses of a listed holder do not match. With null flags, the thirteen
        // classes from OrderTypeHolder through AdjustedTrailingAmountHolder are tried in turn.
        Class class1 = attribute.getClass();
        Class class2 = OrderTypeHolder.INSTANCE.getClass();
        if (flags == null) {
            if (class1 == class2)
                return true;
            class1 = attribute.getClass();
            class2 = LimitPriceHolder.INSTANCE.getClass();
        }
        if (flags == null) {
            if (class1 == class2)
                return true;
            class1 = attribute.getClass();
            class2 = StopPriceHolder.INSTANCE.getClass();
        }
        if (flags == null) {
            if (class1 == class2)
                return true;
            class1 = attribute.getClass();
            class2 = TouchedTrigger.INSTANCE.getClass();
        }
        if (flags == null) {
            if (class1 == class2)
                return true;
            class1 = attribute.getClass();
            class2 = TrailingAmountHolder.INSTANCE.getClass();
        }
        if (flags == null) {
            if (class1 == class2)
                return true;
            class1 = attribute.getClass();
            class2 = LimitPriceOffset.INSTANCE.getClass();
        }
        if (flags == null) {
            if (class1 == class2)
                return true;
            class1 = attribute.getClass();
            class2 = RelativeOffsetHolder.INSTANCE.getClass();
        }
        if (flags == null) {
            if (class1 == class2)
                return true;
            class1 = attribute.getClass();
            class2 = SizeHolder.INSTANCE.getClass();
        }
        if (flags == null) {
            if (class1 == class2)
                return true;
            class1 = attribute.getClass();
            class2 = AdjustedOrderTypeHolder.INSTANCE.getClass();
        }
        if (flags == null) {
            if (class1 == class2)
                return true;
            class1 = attribute.getClass();
            class2 = AdjustedTriggerPriceHolder.INSTANCE.getClass();
        }
        if (flags == null) {
            if (class1 == class2)
                return true;
            class1 = attribute.getClass();
            class2 = AdjustedStopPriceHolder.INSTANCE.getClass();
        }
        if (flags == null) {
            if (class1 == class2)
                return true;
            class1 = attribute.getClass();
            class2 = AdjustedStopLimitPriceHolder.INSTANCE.getClass();
        }
        if (flags == null) {
            if (class1 == class2)
                return true;
            class1 = attribute.getClass();
            class2 = AdjustedTrailingAmountHolder.INSTANCE.getClass();
        }
        // With flags set the blocks above are skipped, so only the OrderTypeHolder class is
        // compared here; with null flags this is the final AdjustedTrailingAmountHolder
        // comparison.
        if (class1 == class2)
            return true;
        return false;
    }

}
