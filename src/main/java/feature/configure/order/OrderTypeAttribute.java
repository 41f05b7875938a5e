/*
 * Order-default setting for the order type in attached-order support. It follows the copy, match
 * and resolve scheme of the other attached-order settings and selects only attributes whose class
 * is exactly that of OrderTypeHolder.INSTANCE.
 */
package feature.configure.order;

import norrivio.Attribute;
import norrivio.attribs.holder.OrderTypeHolder;

import belvalio.IAttachedOrderSupport;
import belvalio.OrderDefault;

import jutils.StringUtils;

import trader.common.tag.Tag;

final class OrderTypeAttribute extends BaseOrderSetting {
    OrderTypeAttribute(Tag tag) {
        super(tag);
    }

    @Override
    protected Object getValue(OrderDefault orderDefault) {
        return orderDefault.getAttachedOrderSupport().getOrderType();
    }

    @Override
    public void copyTo(OrderDefault source, OrderDefault target) {
        target.getAttachedOrderSupport().setOrderType(source.getAttachedOrderSupport().getOrderType());
    }

    /**
     * With a null OrderRule.getCache(), this returns 1 when the edited type equals the current
     * one, 3 when it instead equals the original's, and 2 when it differs from both. Example:
     * original A, current B and edited A give 3; edited C gives 2. With a non-null cache only
     * edited against current counts, giving 1 or 0.
     */
    @Override
    public int resolve(OrderDefault original, OrderDefault current, OrderDefault edited) {
        IAttachedOrderSupport currentSupport = current.getAttachedOrderSupport();
        StringUtils[] cache = OrderRule.getCache();
        IAttachedOrderSupport editedSupport = edited.getAttachedOrderSupport();
        StringUtils[] guard = cache;
        IAttachedOrderSupport compared = currentSupport;
        if (cache == null) {
            if (StringUtils.areEqual(currentSupport.getOrderType(), editedSupport.getOrderType())) {
                return 1;
            }

            compared = original.getAttachedOrderSupport();
        }

        int result = StringUtils.areEqual(editedSupport.getOrderType(), compared.getOrderType()) ? 1 : 0;
        if (guard == null) {
            result = result != 0 ? 3 : 2;
        }

        return result;
    }

    /**
     * Two defaults match when StringUtils.areEqual finds their order types equal, the same test
     * resolve uses.
     */
    @Override
    public boolean matches(OrderDefault first, OrderDefault second) {
        IAttachedOrderSupport secondSupport = second.getAttachedOrderSupport();
        IAttachedOrderSupport firstSupport = first.getAttachedOrderSupport();
        return StringUtils.areEqual(secondSupport.getOrderType(), firstSupport.getOrderType());
    }

    @Override
    public boolean appliesTo(Attribute<?> attribute) {
        return attribute.getClass() == OrderTypeHolder.INSTANCE.getClass();
    }
}
