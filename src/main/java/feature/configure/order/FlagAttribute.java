/*
 * Order-default setting for the flag value: it reads the flag, copies it between defaults and
 * limits where it applies by the default's column filter. appliesTo is false for every attribute.
 */
package feature.configure.order;

import norrivio.Attribute;

import jfix.ColumnFilter;

import belvalio.OrderDefault;

import jutils.StringUtils;

import trader.common.tag.Tag;

final class FlagAttribute extends BaseOrderSetting {
    FlagAttribute(Tag tag) {
        super(tag);
    }

    @Override
    protected Object getValue(OrderDefault orderDefault) {
        return orderDefault.getFlag();
    }

    @Override
    public void copyTo(OrderDefault source, OrderDefault target) {
        target.setFlag(source.getFlag());
    }

    /**
     * With a null OrderRule.getCache(), the setting applies only when the base check passes and
     * the filter is not ColumnFilter.EXCLUDED. For example, a passing base check with filter
     * EXCLUDED gives false. With a non-null cache the base result is returned unchanged.
     */
    @Override
    public boolean isApplicable(OrderDefault orderDefault) {
        StringUtils[] cache = OrderRule.getCache();
        boolean applicable = super.isApplicable(orderDefault);
        if (cache == null) {
            if (!applicable) {
                return false;
            }

            applicable = ColumnFilter.EXCLUDED.equals(orderDefault.getFilter());
        }

        if (cache != null) {
            return applicable;
        } else {
            return applicable ? false : true;
        }
    }

    @Override
    public boolean appliesTo(Attribute<?> attribute) {
        return false;
    }
}
