/*
 * Order-default setting for the attached flag: it reads the flag and copies it between
 * OrderDefault objects, and its resolve treats a fixed edited default as settled before it falls
 * back to the base comparison. appliesTo is false for every attribute, so no attribute holder
 * selects this setting.
 */
package feature.configure.order;

import norrivio.Attribute;

import belvalio.OrderDefault;

import jutils.StringUtils;

import trader.common.tag.Tag;

final class AttachedFlagAttribute extends BaseOrderSetting {
    AttachedFlagAttribute(Tag tag) {
        super(tag);
    }

    @Override
    protected Object getValue(OrderDefault orderDefault) {
        return orderDefault.getAttachedFlag();
    }

    @Override
    public void copyTo(OrderDefault source, OrderDefault target) {
        target.setAttachedFlag(source.getAttachedFlag());
    }

    /**
     * With a null OrderRule.getCache(), a fixed edited default yields 1 at once and any other
     * result comes from BaseOrderSetting.resolve. With a non-null cache the result is 1 for fixed
     * and 0 otherwise.
     */
    @Override
    public int resolve(OrderDefault original, OrderDefault current, OrderDefault edited) {
        StringUtils[] cache = OrderRule.getCache();
        int result = edited.isFixed() ? 1 : 0;
        if (cache == null) {
            if (result != 0) {
                return 1;
            }

            result = super.resolve(original, current, edited);
        }

        return result;
    }

    @Override
    public boolean appliesTo(Attribute<?> attribute) {
        return false;
    }
}
