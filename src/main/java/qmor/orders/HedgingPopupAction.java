/*
 * Writes the order's hedging type as the inline line under an order details table, following the
 * row taken from the table's context.
 */
package qmor.orders;

import feature.hedging.inline.HedgingInline;

import jclient.Order;

import norrivio.attribs.hedging.HedgingTypeEnum;

/** Shows the hedge the order carries below an order details table. */
class HedgingPopupAction extends InlineOrderPanel implements HedgingInline {

    HedgingPopupAction(OrderTable2 table) {
        setContent(OrderTable2.getContext(table).getContent());
    }

    @Override
    protected String describe(Order order) {
        HedgingTypeEnum type = order.getAttributes() == null ? null : order.getAttributes().getHedgingType();
        // An order with no attributes, no hedging type or the DEFAULT type gives an empty line.
        return type == null || type == HedgingTypeEnum.DEFAULT ? "" : "Hedge: " + type;
    }
}
