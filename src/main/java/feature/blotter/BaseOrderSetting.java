package feature.blotter;

import feature.blotter.confirm.BlotterQuestion;
import feature.blotter.confirm.ConfirmTicket;

import jclient.Order;

/**
 * An answered ticket question waiting for the server to process its order: once the order works
 * the question is handled by the manager, otherwise the fallback runs.
 */
class BaseOrderSetting {
    final BlotterManager manager;
    final BlotterQuestion question;
    final Order order;
    final ConfirmTicket ticket;
    final Object callback;
    final Runnable fallback;

    BaseOrderSetting(BlotterManager manager, BlotterQuestion question, Order order, ConfirmTicket ticket,
                     Object callback, Runnable fallback) {
        this.manager = manager;
        this.question = question;
        this.order = order;
        this.ticket = ticket;
        this.callback = callback;
        this.fallback = fallback;
    }
}
