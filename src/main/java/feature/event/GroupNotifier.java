/*
 * Runnable posted by GroupEventDispatcher that passes the event to each FinancialsPeriod in the
 * list. Unlike EventNotifier it does not catch handler exceptions, and with dispatch enabled it
 * stops after the first listener.
 */
package feature.event;

import java.util.List;

class GroupNotifier implements Runnable {

    final List listeners;

    final ComponentProvider event;

    final GroupEventDispatcher dispatcher;

    GroupNotifier(GroupEventDispatcher dispatcher, List listeners, ComponentProvider event) {
        this.dispatcher = dispatcher;
        this.listeners = listeners;
        this.event = event;
    }

    @Override
    public void run() {
        boolean k = ComponentEvent2.isDispatchEnabled();

        for (Object obj : listeners) {
            FinancialsPeriod w = (FinancialsPeriod) obj;
            w.handlePayloadEvent(event);

            if (k) {
                return;
            }
        }
    }

}
