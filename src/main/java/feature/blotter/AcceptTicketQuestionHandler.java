/*
 * Acts on the user's answer to a submit or transfer question for one order. Yes and Yes-Accept
 * send transfers to the manager's track confirmation. Yes also sends orders whose source is AR to
 * clear confirmation. All other orders go through acceptTicket, which submits them to the order
 * processor. No rejects through the processor by the same three cases, Cancel only detaches the
 * order observer, and Yes-And-Improve only logs. After submission, Yes-Accept also passes the
 * submitted order to manager.routeTicket.
 */
package feature.blotter;

import feature.blotter.confirm.BlotterQuestion;
import feature.blotter.confirm.ConfirmTicket;
import feature.destination.DestinationType;

import norrivio.attribs.blotter.OrderRoutedEntityType;

import java.util.Observer;
import java.util.function.Consumer;

import jclient.Order;

import jfix.TrailingKey;

import jutils.StringUtils;

class AcceptTicketQuestionHandler
        extends AbstractQuestionHandler {

    final BlotterQuestion question;
    final Order order;
    final Observer orderObserver;

    AcceptTicketQuestionHandler(BlotterManager manager, BlotterQuestion question, Order order, Observer orderObserver) {
        super(manager);
        this.question = question;
        this.order = order;
        this.orderObserver = orderObserver;
    }

    /**
     * send order
     */
    @Override
    public void onYes(final ConfirmTicket ticket) {
        // Transfers skip submission entirely, and the observer is removed before handing over.
        if (this.question.getType() == BlotterQuestion.TYPE.TRANSFER) {
            this.order.removeObserver(this.orderObserver);
            BlotterManager.invokeTrackConfirmation(manager, this.order, this.question, ticket);
            return;
        }
        if (StringUtils.areEqual(this.order.getAttributes().getSource(), "AR")) {
            this.order.removeObserver(this.orderObserver);
            BlotterManager.invokeClearConfirmation(manager, this.order, this.question, ticket);
            return;
        }
        acceptTicket(null, ticket);
    }

    /**
     * accepts the ticket and submits the order, then hands it to the given consumer if there is one
     */
    private void acceptTicket(final Consumer<Order> onAcceptLambda, final ConfirmTicket ticket) {
        // Only user-routed orders lose the observer here; for other destination types it stays
        // registered after submission.
        DestinationType routedEntityType = OrderRoutedEntityType.toDestinationType(this.order.getAttributes().getRoutedEntityType());
        if (routedEntityType == DestinationType.USER) {
            BlotterManager.getLogger().trace(String.format("acceptTicket-deleteObserver: orderID=%s routedEntityType=%s",
                    this.order.getOrderId(), routedEntityType));
            this.order.removeObserver(this.orderObserver);
        }
        if (StringUtils.isNullOrEmpty(this.order.getAttributes().getRoutedSession())) {
            // A missing routed session is only logged; submission still goes ahead.
            BlotterManager.getLogger().error("Error: routedSession should not be null");
        }
        if (!this.question.isAutomatic()) {
            BlotterManager.invokeSetPendingOrderAndTab(manager, this.order, ticket);
        }
        // A fresh TrailingKey and route state 1 are written to the order's attributes before
        // submit is called.
        this.order.getAttributes().setTrailingKey(new TrailingKey());
        this.order.getAttributes().setRouteState(1);
        BlotterManager.getLogger().trace(String.format("acceptTicket-submit: orderID=%s", this.order.getOrderId()));
        BlotterManager.getOrderProcessorStatic(this.manager).submit(this.order);
        // For Yes the consumer is null. For Yes-Accept it is applyOrderUpdate, called with this
        // same order after submit returns.
        if (onAcceptLambda != null) {
            onAcceptLambda.accept(this.order);
        }
    }

    /**
     * accept and update order
     */
    @Override
    protected void onYesAccept(final ConfirmTicket ticket) {
        if (this.question.getType() == BlotterQuestion.TYPE.TRANSFER) {
            this.order.removeObserver(this.orderObserver);
            BlotterManager.invokeTrackConfirmation(manager, this.order, this.question, ticket);
            return;
        }
        acceptTicket(this::applyOrderUpdate, ticket);
    }

    @Override
    protected void onYesAndImprove(final ConfirmTicket ticket) {
        // Logs at error level and does nothing else; the order observer stays attached.
        BlotterManager.getLogger().error("In BlotterManager: onYesAndImprove() invoked for Submit question - not supported");
    }

    /**
     * do nothing (but delete order observer)
     */
    @Override
    public void onCancel(final ConfirmTicket ticket) {
        this.order.removeObserver(this.orderObserver);
    }

    @Override
    public void onNo(final ConfirmTicket ticket) {
        // The observer is dropped before any reject, so it is detached on every No path.
        this.order.removeObserver(this.orderObserver);
        if (this.question.getType() == BlotterQuestion.TYPE.TRANSFER) {
            BlotterManager.getOrderProcessorStatic(this.manager).rejectTransfer(this.order);
            return;
        }
        if (StringUtils.areEqual(this.order.getAttributes().getSource(), "AR")) {
            BlotterManager.getOrderProcessorStatic(this.manager).rejectAutoRouted(this.order);
            return;
        }
        BlotterManager.getOrderProcessorStatic(this.manager).reject(this.order.getOrderId());
    }

    /**
     * Receives the order just submitted by acceptTicket and passes it to manager.routeTicket.
     */
    private void applyOrderUpdate(final Order updatedOrder) {
        this.manager.routeTicket(updatedOrder);
    }
}
