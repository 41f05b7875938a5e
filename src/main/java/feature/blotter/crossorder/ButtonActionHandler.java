package feature.blotter.crossorder;

import jclient.Order;

import trader.order.OrderOptions;

/**
 * Takes the order made for a cross ticket as CrossOrderSubmitter does, then hands it on to the
 * order options' flow.
 */
class ButtonActionHandler extends CrossOrderSubmitter {

    ButtonActionHandler(CrossOrderLayoutBase dialog, Order order, boolean closeAfter, boolean logSkipped, OrderOptions options) {
        super(dialog, order, closeAfter, logSkipped, options == null ? null : options::onOrder);
    }
}
