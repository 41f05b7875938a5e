/*
 * Asks the ticket host to refresh when a WintabOrderEvent of type MOVE, PRESS or RELEASE arrives.
 * With a tag present, events of any other class are skipped before the cast, and other order-event
 * types reach the default case and do nothing.
 */
package trader.permticket.embed;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

class WintabRefreshListener implements WintabEventListener {
    final TicketHost host;

    WintabRefreshListener(TicketHost ticketHost) {
        this.host = ticketHost;
    }

    @Override
    public void onEvent(WintabEvent event) {
        WintabOrderEvent wintabOrderEvent;
        String tag = PersistentOrderTicket.getTag();
        if (tag != null) {
            if (!(event instanceof WintabOrderEvent)) {
                return;
            }
            wintabOrderEvent = (WintabOrderEvent) event;
        } else {
            wintabOrderEvent = (WintabOrderEvent) event;
        }
        // Only these three types cause a refresh; every other type returns without touching the
        // host.
        switch (wintabOrderEvent.getType()) {
            case MOVE:
            case PRESS:
            case RELEASE:
                TicketHost.requestRefresh(this.host);
                return;
            default:
                return;
        }
    }
}
