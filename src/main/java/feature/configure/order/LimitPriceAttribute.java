/*
 * Order-default setting for the limit price held in each default's attached-order support. It
 * copies the price between defaults, compares two defaults by it, and in resolve classifies an
 * edit against the current and original values. It selects the limit price holder attribute by
 * exact class.
 */
package feature.configure.order;

import norrivio.Attribute;
import norrivio.attribs.holder.LimitPriceHolder;

import belvalio.IAttachedOrderSupport;
import belvalio.OrderDefault;

import jutils.StringUtils;

import trader.common.tag.Tag;

final class LimitPriceAttribute extends BaseOrderSetting {
    LimitPriceAttribute(Tag tag) {
        super(tag);
    }

    @Override
    protected Object getValue(OrderDefault orderDefault) {
        return orderDefault.getAttachedOrderSupport().getLimitPrice();
    }

    @Override
    public void copyTo(OrderDefault source, OrderDefault target) {
        target.getAttachedOrderSupport().setLimitPrice(source.getAttachedOrderSupport().getLimitPrice());
    }

    /**
     * With a null OrderRule.getCache(), this returns 1 when edited equals current, else 3 when
     * edited equals original, else 2. Example: original 10, current 12 and edited 10 give 3, while
     * edited 11 gives 2. With a non-null cache it returns 1 or 0 for edited against current only.
     */
    @Override
    public int resolve(OrderDefault original, OrderDefault current, OrderDefault edited) {
        StringUtils[] cache = OrderRule.getCache();
        IAttachedOrderSupport currentSupport = current.getAttachedOrderSupport();
        StringUtils[] guard = cache;
        IAttachedOrderSupport editedSupport = edited.getAttachedOrderSupport();
        IAttachedOrderSupport compared = currentSupport;
        if (cache == null) {
            if (StringUtils.areEqual(currentSupport.getLimitPrice(), editedSupport.getLimitPrice())) {
                return 1;
            }

            compared = original.getAttachedOrderSupport();
        }

        int result = StringUtils.areEqual(editedSupport.getLimitPrice(), compared.getLimitPrice()) ? 1 : 0;
        if (guard == null) {
            result = result != 0 ? 3 : 2;
        }

        return result;
    }

    @Override
    public boolean matches(OrderDefault first, OrderDefault second) {
        IAttachedOrderSupport secondSupport = second.getAttachedOrderSupport();
        IAttachedOrderSupport firstSupport = first.getAttachedOrderSupport();
        return StringUtils.areEqual(secondSupport.getLimitPrice(), firstSupport.getLimitPrice());
    }

    /**
     * Because the runtime classes are compared with ==, an attribute whose class is a subclass of
     * the holder's class is not selected.
     */
    @Override
    public boolean appliesTo(Attribute<?> attribute) {
        return attribute.getClass() == LimitPriceHolder.INSTANCE.getClass();
    }
}
