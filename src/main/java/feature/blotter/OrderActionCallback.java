/*
 * Handles the outcome of a ticket action. On success the order is copied and routed together with
 * a related order through BlotterManager, after the owner's confirmation when the related order
 * carries a reference. Errors are reported against the related order, and an abort does nothing.
 */
package feature.blotter;

import jclient.Order;

import ixnorel.errors.AException;

import jutils.TextUtil;

import trader.common.tag.Tags;
import trader.order.OrderActions;

class OrderActionCallback implements TicketActionCallback {
    final Order order;
    final Order relatedOrder;
    final TicketActionOptions flowOptions;
    final BlotterManager owner;

    OrderActionCallback(BlotterManager owner, Order order, Order relatedOrder, TicketActionOptions flowOptions) {
        this.owner = owner;
        this.order = order;
        this.relatedOrder = relatedOrder;
        this.flowOptions = flowOptions;
    }

    @Override
    public boolean isAllowed() {
        // In live mode the action is allowed only for an order that is not blocked; outside live
        // mode the blocked flag itself is returned.
        boolean bv = BlotterManager.isLiveMode();
        boolean f = order.isBlocked();
        if(bv) {
            f = !f;
        }
        return f;
    }

    @Override
    public void onSuccess() {
        boolean bv = BlotterManager.isSimulated();
        OrderActionCallback actionCallBackClient = this;
        if(!bv) {
            // When the related order's reference has text, routing runs only from the owner's
            // confirmation callback, so the method returns here without routing.
            if (TextUtil.hasText(relatedOrder.details().reference())) {
                owner.confirmThen(relatedOrder, () -> executeFlow(order, this.relatedOrder, this.flowOptions));
                if(!bv) {
                    return;
                }
            }
            actionCallBackClient = this;
        }

        BlotterManager.invokeCopyOrderAndRoute(actionCallBackClient.owner, order, this.relatedOrder, this.flowOptions, false);
    }

    @Override
    public void onError() {
        // The error message names the order's contract and is shown over the related order's
        // parent component.
        OrderActions.reportError(relatedOrder, AException.message(Tags.ORDER_ERROR, new String[] { order.contract().description() }), relatedOrder.parentComponent());
    }

    @Override
    public void onAbort() {
    }

    private void executeFlow(Order order, Order relatedOrder, TicketActionOptions flowOptions) {
        BlotterManager.invokeCopyOrderAndRoute(owner, order, relatedOrder, flowOptions, false);
    }
}
