package feature.configure.panels.custom.driver_panels;

import jclient.ClientContext;

/**
 * Hands the risk feed pacing row the client context whose settings it reads and updates.
 */
class OrderSelectorSource {

    private OrderSelectorSource() {
    }

    /** The context of the running client. */
    private static ClientContext context() {
        return ClientContext.getInstance();
    }

    static ClientContext contextForJalvaTraPaceValue() { return context(); }

    static ClientContext contextForJalvaTraPaceUpdate() { return context(); }
}
