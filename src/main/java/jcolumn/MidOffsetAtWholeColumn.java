package jcolumn;

import java.text.DecimalFormat;

import feature.algotrader.AccDistFields;

import jclient.Order;

import jtable.basic.TextRenderer;

/**
 * The offset from the midpoint an accumulate/distribute order works at when the spread is a whole
 * tick, as its cells show it.
 */
final class MidOffsetAtWholeColumn {

    MidOffsetAtWholeColumn() {
    }

    /** The renderer that writes the offset into the cells of orders it applies to. */
    TextRenderer getRenderer() {
        return new MidOffsetAtWholeRenderer(this);
    }

    /** The order's mid offset at a whole-tick spread; "" for an order without accumulate/distribute fields. */
    static String formatMidOffset(Order order) {
        AccDistFields fields = fieldsOf(order);
        return AccDistFields.isEmpty(fields) ? "" : formatOffset(fields.getMidOffsetAtWhole());
    }

    /** The accumulate/distribute fields of the order; null for no order. */
    static AccDistFields fieldsOf(Order order) {
        return order == null ? null : order.getAttributes().getAccDistFields();
    }

    /** An offset as the cells show it: up to four decimals, no trailing zeros. */
    static String formatOffset(double offset) {
        return new DecimalFormat("0.####").format(offset);
    }
}
