/*
 * Reacts to transmitted orders by passing them to SpreadBuilder.handleOrder tagged "transmit".
 * When level() is zero and the builder is not active, the builder's panel is reset and the order
 * goes no further. Cancellations need no action here.
 */
package feature.spreadbuilder;

import jclient.Order;

import trader.order.TransmitCallback;

class TransmitListener implements TransmitCallback {

    final SpreadBuilder builder;

    TransmitListener(SpreadBuilder spreadbuilder) {
        builder = spreadbuilder;
    }

    @Override
    public void onTransmit(Order order) {
        int flag = SpreadBuilderFacade.level();
        SpreadBuilder target = builder;
        if (flag == 0) {
            if (!SpreadBuilder.isActive(target)) {
                builder.panel().reset();
                if (flag == 0) {
                    return;
                }
            }
            target = builder;
        }
        SpreadBuilder.handleOrder(target, order, "transmit");
    }

    @Override
    public void onCancel(Order order) {
    }
}
