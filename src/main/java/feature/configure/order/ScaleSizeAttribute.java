/*
 * Order-default setting for the initial component size of scale orders, held in attached-order
 * support. It copies and compares that size, classifies edits in resolve, and applies only to
 * defaults whose order type is "SCALE". It selects only attributes whose class is exactly that of
 * ScaleInitialComponentSize.INSTANCE.
 */
package feature.configure.order;

import norrivio.Attribute;
import norrivio.attribs.scale.ScaleInitialComponentSize;

import belvalio.IAttachedOrderSupport;
import belvalio.OrderDefault;

import jutils.StringUtils;

import trader.common.tag.Tag;

final class ScaleSizeAttribute extends BaseOrderSetting {
    ScaleSizeAttribute(Tag tag) {
        super(tag);
    }

    @Override
    protected Object getValue(OrderDefault orderDefault) {
        return orderDefault.getAttachedOrderSupport().getScaleInitialSize();
    }

    @Override
    public void copyTo(OrderDefault source, OrderDefault target) {
        target.getAttachedOrderSupport().setScaleInitialSize(source.getAttachedOrderSupport().getScaleInitialSize());
    }

    /**
     * With a null OrderRule.getCache(), this returns 1 when the edited size equals the current
     * one, otherwise 3 if it equals the original and 2 if it differs from both. Example: original
     * 100, current 200 and edited 100 give 3; edited 300 gives 2. With a non-null cache it returns
     * 1 or 0 for edited against current only.
     */
    @Override
    public int resolve(OrderDefault original, OrderDefault current, OrderDefault edited) {
        StringUtils[] cache = OrderRule.getCache();
        IAttachedOrderSupport currentSupport = current.getAttachedOrderSupport();
        IAttachedOrderSupport editedSupport = edited.getAttachedOrderSupport();
        StringUtils[] guard = cache;
        IAttachedOrderSupport compared = currentSupport;
        if (cache == null) {
            if (StringUtils.areEqual((Object) currentSupport.getScaleInitialSize(), (Object) editedSupport.getScaleInitialSize())) {
                return 1;
            }

            compared = original.getAttachedOrderSupport();
        }

        int result = StringUtils.areEqual((Object) editedSupport.getScaleInitialSize(), (Object) compared.getScaleInitialSize()) ? 1 : 0;
        if (guard == null) {
            result = result != 0 ? 3 : 2;
        }

        return result;
    }

    @Override
    public boolean matches(OrderDefault first, OrderDefault second) {
        IAttachedOrderSupport secondSupport = second.getAttachedOrderSupport();
        IAttachedOrderSupport firstSupport = first.getAttachedOrderSupport();
        return StringUtils.areEqual((Object) secondSupport.getScaleInitialSize(), (Object) firstSupport.getScaleInitialSize());
    }

    /**
     * With a null cache, the setting applies only when the base check passes and hasOrderType
     * finds "SCALE". For example, a passing base check on a default of another order type gives
     * false. With a non-null cache the base result is returned unchanged.
     */
    @Override
    protected boolean isApplicable(OrderDefault orderDefault) {
        StringUtils[] cache = OrderRule.getCache();
        boolean applicable = super.isApplicable(orderDefault);
        if (cache == null) {
            if (!applicable) {
                return false;
            }

            applicable = this.hasOrderType(orderDefault, "SCALE");
        }

        if (cache != null) {
            return applicable;
        } else {
            return applicable ? true : false;
        }
    }

    /**
     * Because the classes are compared with ==, an attribute of a subclass of the holder's class
     * is not selected.
     */
    @Override
    public boolean appliesTo(Attribute<?> attribute) {
        return attribute.getClass() == ScaleInitialComponentSize.INSTANCE.getClass();
    }
}
