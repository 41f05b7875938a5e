/*
 * Connects an order default's exchange to ValueOrder. copyTo sets the target's exchange to the
 * source's value, only the exact ExchangeHolder class is claimed, and applicability is narrowed by
 * column filter.
 */
package feature.configure.order;

import norrivio.Attribute;
import norrivio.attribs.holder.ExchangeHolder;

import jfix.ColumnFilter;

import belvalio.OrderDefault;

import jutils.StringUtils;

import trader.common.tag.Tag;

final class ExchangeAttribHandler extends ValueOrder {

    ExchangeAttribHandler(Tag ordertypetag) {
        super(ordertypetag);
    }

    @Override
    protected Object getValue(OrderDefault od) {
        return od.getExchange();
    }

    @Override
    public void copyTo(OrderDefault od, OrderDefault od2) {
        od2.setExchange(od.getExchange());
    }

    @Override
    public boolean isApplicable(OrderDefault od) {
        StringUtils[] flags = JournalPanelListener.getFlags();
        // With null flags the result is false when the base test fails or the column filter is
        // EXCLUDED_TYPE or FRACTIONAL_TYPE, and true otherwise. With flags set, the base result is
        // returned unchanged.
        boolean flag = super.isApplicable(od);
        if (flags == null) {
            if (!flag)
                return false;
            flag = ColumnFilter.EXCLUDED_TYPE.equals(od.getColumnFilter());
        }
        if (flags == null) {
            if (flag)
                return false;
            flag = ColumnFilter.FRACTIONAL_TYPE.equals(od.getColumnFilter());
        }
        if (flags == null)
            return !flag;
        return flag;
    }

    @Override
    public boolean appliesTo(Attribute<?> attribute) {
        return attribute.getClass() == ExchangeHolder.INSTANCE.getClass();
    }
}
