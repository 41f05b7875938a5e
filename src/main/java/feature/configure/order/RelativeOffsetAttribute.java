/*
 * Order-default setting for the relative offset in attached-order support. It copies the offset
 * between defaults, compares defaults by it, classifies edits in resolve, and selects only
 * attributes whose class is exactly that of RelativeOffsetHolder.INSTANCE.
 */
package feature.configure.order;

import norrivio.Attribute;
import norrivio.attribs.holder.RelativeOffsetHolder;

import belvalio.IAttachedOrderSupport;
import belvalio.OrderDefault;

import jutils.StringUtils;

import trader.common.tag.Tag;

final class RelativeOffsetAttribute extends BaseOrderSetting {
    RelativeOffsetAttribute(Tag tag) {
        super(tag);
    }

    @Override
    protected Object getValue(OrderDefault orderDefault) {
        return orderDefault.getAttachedOrderSupport().getRelativeOffset();
    }

    @Override
    public void copyTo(OrderDefault source, OrderDefault target) {
        target.getAttachedOrderSupport().setRelativeOffset(source.getAttachedOrderSupport().getRelativeOffset());
    }

    /**
     * With a null OrderRule.getCache(), this returns 1 when the edited offset equals the current
     * one, otherwise 3 if it equals the original and 2 if it differs from both. Example: original
     * 0.5, current 1.0 and edited 0.5 give 3; edited 1.0 gives 1; edited 2.0 gives 2. With a
     * non-null cache it returns 1 or 0 for edited against current.
     */
    @Override
    public int resolve(OrderDefault original, OrderDefault current, OrderDefault edited) {
        StringUtils[] cache = OrderRule.getCache();
        IAttachedOrderSupport currentSupport = current.getAttachedOrderSupport();
        StringUtils[] guard = cache;
        IAttachedOrderSupport editedSupport = edited.getAttachedOrderSupport();
        IAttachedOrderSupport compared = currentSupport;
        if (cache == null) {
            if (StringUtils.areEqual((Object) currentSupport.getRelativeOffset(), (Object) editedSupport.getRelativeOffset())) {
                return 1;
            }

            compared = original.getAttachedOrderSupport();
        }

        int result = StringUtils.areEqual((Object) editedSupport.getRelativeOffset(), (Object) compared.getRelativeOffset()) ? 1 : 0;
        if (guard == null) {
            result = result != 0 ? 3 : 2;
        }

        return result;
    }

    /**
     * Two defaults match when StringUtils.areEqual finds their relative offsets equal.
     */
    @Override
    public boolean matches(OrderDefault first, OrderDefault second) {
        IAttachedOrderSupport secondSupport = second.getAttachedOrderSupport();
        IAttachedOrderSupport firstSupport = first.getAttachedOrderSupport();
        return StringUtils.areEqual((Object) secondSupport.getRelativeOffset(), (Object) firstSupport.getRelativeOffset());
    }

    /**
     * Runtime classes are compared with ==, so an attribute of a subclass is not selected.
     */
    @Override
    public boolean appliesTo(Attribute<?> attribute) {
        return attribute.getClass() == RelativeOffsetHolder.INSTANCE.getClass();
    }
}
