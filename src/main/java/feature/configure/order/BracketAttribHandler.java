/*
 * Connects an order default's bracket data to ValueOrder, using the bracket data's own copyTo and
 * isEqual. resolve compares three defaults' bracket data and returns a code from 0 to 3, and
 * matches tests two defaults for equal data. appliesTo claims a fixed set of price, trailing, size
 * and adjusted-order attribute classes, and claims fewer when JournalPanelListener.getFlags
 * returns a non-null array.
 */
package feature.configure.order;

import norrivio.Attribute;
import norrivio.attribs.LimitPriceOffset;
import norrivio.attribs.TouchedTrigger;
import norrivio.attribs.TrailingUnit;
import norrivio.attribs.holder.AdjustedOrderTypeHolder;
import norrivio.attribs.holder.AdjustedStopLimitPriceHolder;
import norrivio.attribs.holder.AdjustedStopPriceHolder;
import norrivio.attribs.holder.AdjustedTrailingAmountHolder;
import norrivio.attribs.holder.AdjustedTriggerPriceHolder;
import norrivio.attribs.holder.LimitPriceHolder;
import norrivio.attribs.holder.RelativeOffsetHolder;
import norrivio.attribs.holder.SizeHolder;
import norrivio.attribs.holder.StopPriceHolder;
import norrivio.attribs.holder.TrailingAmountHolder;

import belvalio.OrderDefault;

import jutils.StringUtils;

import trader.common.tag.Tag;

final class BracketAttribHandler extends ValueOrder {
    BracketAttribHandler(Tag ordertypetag) {
        super(ordertypetag);
    }

    @Override
    protected Object getValue(OrderDefault od) {
        return od.getBracketData();
    }

    @Override
    public void copyTo(OrderDefault od, OrderDefault od2) {
        // The direction is source to target: the first default's bracket data is copied into the
        // second's.
        od.getBracketData().copyTo(od2.getBracketData());
    }

    @Override
    public int resolve(OrderDefault od, OrderDefault od2, OrderDefault od3) {
        StringUtils[] flags = JournalPanelListener.getFlags();

        // This uses the same coding as the attached-order handler. With null flags the result is 1
        // when second and third are equal; otherwise it is 3 if the third equals the first and 2
        // if not. With flags set, the second-to-third test alone gives 1 or 0.
        boolean flag = od2.getBracketData().isEqual(od3.getBracketData());
        if (flags == null) {
            if (flag)
                return 1;
            // This is reached only when second and third differ; for example, first B, second A
            // and third B returns 3, while first C returns 2.
            flag = od3.getBracketData().isEqual(od.getBracketData());
        }
        if (flags == null)
            return flag ? 3 : 2;
        return flag ? 1 : 0;

    }

    @Override
    public boolean matches(OrderDefault od, OrderDefault od2) {
        // isEqual is called on the second default's data, with the first's as the argument.
        return od2.getBracketData().isEqual(od.getBracketData());
    }

    @Override
    public boolean appliesTo(Attribute<?> attribute) {
        StringUtils[] flags = JournalPanelListener.getFlags();

        // Each block tests the exact runtime class against one INSTANCE's class in turn. With null
        // flags there are thirteen classes, from LimitPriceHolder to AdjustedTrailingAmountHolder,
        // including TrailingUnit but not OrderTypeHolder. Subclasses never match.
        Class class1 = attribute.getClass();
        Class class2 = LimitPriceHolder.INSTANCE.getClass();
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
            class2 = TrailingUnit.INSTANCE.getClass();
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
        // With flags set, only the LimitPriceHolder class reaches this test; with null flags it is
        // the AdjustedTrailingAmountHolder class.
        if (class1 == class2)
            return true;
        return false;
    }
}
