/*
 * Handles a Boolean answer for a sleeve transmission. If accepted, it submits every order held by
 * the transmitter through the client's order router, using each order's own submit options, and
 * then runs the follow-up action. If declined, it completes the transmit result with a
 * SleeveApiError carrying code 1 and the declined message.
 */
package feature.folio.sleeveapi;

import jclient.Order;

import trader.common.tag.Tags;
import trader.order.OrderRouter;

import jalrotor.models.Callback;

class SendOrdersCallback implements Callback<Boolean> {
    final Runnable afterExecution;

    final SleeveOrderTransmitter object;

    SendOrdersCallback(SleeveOrderTransmitter sleeveOrderTransmitter, Runnable runnable) {

        object = sleeveOrderTransmitter;
        afterExecution = runnable;
    }

    @Override
    public void execute(Boolean accepted) {
        // A non-null guard returns before either branch, so neither submission nor the declined
        // result happens.
        if (AccessPredicate.current() != null) {
            return;
        }
        if (accepted) {
            OrderRouter router = SleeveOrderTransmitter.getClientOf(object).getOrderRouter();
            for (Order order : SleeveOrderTransmitter.getOrdersOf(object)) {
                router.submit(order, order.submitOptions());
            }
            afterExecution.run();
        } else {
            SleeveOrderTransmitter.getTransmitResult(object).complete(new SleeveApiError(1, Tags.ORDER_TRANSMIT_DECLINED.text(), null));
        }
    }
}
