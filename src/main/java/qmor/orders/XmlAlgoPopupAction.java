package qmor.orders;

import feature.xmlalgo.inline.XmlAlgoInline;

import jclient.Order;

/** Shows the algo of the order below an order details table. */
class XmlAlgoPopupAction extends InlineOrderPanel implements XmlAlgoInline {

    XmlAlgoPopupAction(OrderTable2 table) {
        setContent(OrderTable2.getContext(table).getContent());
    }

    @Override
    protected String describe(Order order) {
        String name = order.getAlgoName();
        return name == null || name.isEmpty() ? "" : "Algo: " + name;
    }
}
