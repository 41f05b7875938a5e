/*
 * Cancels the held order whichever callback fires, so a ready contract record, a failed hedge and
 * completion all end with the same cancel call on that order.
 */
package optionmodel.order;

import jclient.Contract2;
import jclient.Order;

class CancelOnFailure implements CompletionCallback {

    final HedgeOrderService owner;
    final Order order;

    CancelOnFailure(HedgeOrderService owner, Order order) {
        this.owner = owner;
        this.order = order;
    }

    @Override
    public void onRecordReady(Contract2 contract) {
        order.cancel();
    }

    @Override
    public void onHedgeFailed(String debugInfo) {
        order.cancel();
    }

    @Override
    public void onDone() {
        order.cancel();
    }
}
