/*
 * Runnable posted by WindowEventRouter that hands one event to each collected FinancialsPeriod in
 * list order. A handler's exception is logged rather than escaping run. When dispatch is enabled,
 * it returns after the first listener.
 */
package feature.event;

import java.util.List;

import jutils.StringUtils;

class EventNotifier implements Runnable {

    final List listeners;

    final ComponentProvider event;

    final WindowEventRouter router;

    EventNotifier(WindowEventRouter router, List listeners, ComponentProvider event) {
        this.router = router;
        this.listeners = listeners;
        this.event = event;
    }

    @Override
    public void run() {
        // Read once before the loop, so a change to the flag during delivery does not affect this
        // run.
        boolean disabled = ComponentEvent2.isDispatchDisabled();

        for (Object obj : listeners) {
            FinancialsPeriod window = (FinancialsPeriod) obj;

            try {
                window.handlePayloadEvent(event);
            } catch (Exception ex) {
                StringUtils.logError("Error processing event", ex);
            }

            if (!disabled) {
                return;
            }
        }
    }

}
