package jcolumn;

import feature.algotrader.AccDistFields;

import jclient.Order;

import jtable.basic.TextRenderer;

/**
 * The offset from the midpoint an accumulate/distribute order works at when the spread is half a
 * tick, as its cells show it.
 */
final class MidOffsetAtHalfColumn {

    MidOffsetAtHalfColumn() {
    }

    /** The renderer that writes the offset into the cells of the rows' orders. */
    TextRenderer getRenderer() {
        return new MidOffsetAtHalfRenderer(this);
    }

    /** The order's mid offset at a half-tick spread; "" for an order without accumulate/distribute fields. */
    static String getLabel(Order order) {
        AccDistFields fields = MidOffsetAtWholeColumn.fieldsOf(order);
        return AccDistFields.isEmpty(fields) ? "" : MidOffsetAtWholeColumn.formatOffset(fields.getMidOffsetAtHalf());
    }
}
