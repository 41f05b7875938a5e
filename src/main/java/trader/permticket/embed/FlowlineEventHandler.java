/*
 * Turns flowline events for one persistent order ticket into ticket events, lock-state updates,
 * pending-request handling or record handling. With a tag present, most cases first let
 * OkAction.handle try the pending request against the ticket's current order settings, and stop if
 * it returns true. A server-side change with a FIX state other than P accepts a new OkAction for
 * the pending instrument. Otherwise it arms the order-actions guard for a non-final order and
 * fires ORDER_STATUS.
 */
package trader.permticket.embed;

import jclient.Instrument2;
import jclient.Order;

import jfix.FixOrderState;

import trader.permticket.flowline.FlowlineEvent;
import trader.permticket.flowline.FlowlineListener;

class FlowlineEventHandler implements FlowlineListener {
    /**
     * Ticket whose settings, flowline and pending request the events read and update; set once at
     * construction.
     */
    final PersistentOrderTicket ticket;

    FlowlineEventHandler(PersistentOrderTicket persistentOrderTicket) {
        this.ticket = persistentOrderTicket;
    }

    @Override
    public void onFlowlineEvent(FlowlineEvent event) {
        // Read once per event; when it is absent, every listed case returns at once and only
        // unlisted types fall through to the shared tail.
        String tag = PersistentOrderTicket.getTag();
        Order order = this.ticket.getSettings();
        switch (event.getType()) {
            case REQUEST_OPEN: {
                if (tag == null) {
                    return;
                }
                // True means the pending request was settled against the current order, so neither
                // the ORDER event nor the lock update follows.
                if (OkAction.handle(PersistentOrderTicket.pendingRequestOf(this.ticket), order)) {
                    return;
                }
                this.ticket.fireEvent(PersistentOrderTicketEvent.Type.ORDER);
                // The one-sided action flag mirrors whether the flowline is locked right now.
                this.ticket.setOneSidedAction(PersistentOrderTicket.flowlineOf(this.ticket).isLocked());
                return;
            }
            case SERVER_SIDE_CHANGED: {
                if (tag == null) {
                    return;
                }
                if (OkAction.handle(PersistentOrderTicket.pendingRequestOf(this.ticket), order)) {
                    return;
                }
                // A final order counts as state P and never triggers a new OkAction; for example,
                // a final order skips to the guard step, where its finality also leaves the guard
                // untouched, and only ORDER_STATUS fires.
                FixOrderState fixOrderState = Order.isFinal(order) ? FixOrderState.P : order.getFixOrderState();
                if (fixOrderState != FixOrderState.P) {
                    Instrument2 instrument = PersistentOrderTicket.pendingRequestOf(this.ticket).getInstrument();
                    // Passes a new OkAction built for the pending request's instrument to
                    // acceptRequestOf with true, then calls updateState(false); this path returns
                    // without firing ORDER_STATUS.
                    PersistentOrderTicket.acceptRequestOf(this.ticket, new OkAction(this.ticket, instrument), true);
                    this.ticket.updateState(false);
                    return;
                }
                // The guard can be absent, hence the null check; it is set active only while the
                // order is still not final.
                ThreadStateGuard guard = this.ticket.getOrderActions();
                if (!Order.isFinal(order)) {
                    if (guard != null) {
                        guard.setActive(true);
                    }
                }
                this.ticket.fireEvent(PersistentOrderTicketEvent.Type.ORDER_STATUS);
                return;
            }
            case BOTTOM_HIDDEN: {
                if (tag == null) {
                    return;
                }
                this.ticket.fireEvent(PersistentOrderTicketEvent.Type.RESIZE_REQUEST);
                return;
            }
            case LOCKED: {
                if (tag == null) {
                    return;
                }
                // A lock passes the flowline's current record to the ticket's record handling.
                PersistentOrderTicket.handleRecord(this.ticket, PersistentOrderTicket.flowlineOf(this.ticket).getRecord());
                return;
            }
            case REQUEST_CLOSE: {
                if (tag == null) {
                    return;
                }
                // The result is ignored: closing only gives the pending request a chance to finish
                // against the current order.
                OkAction.handle(PersistentOrderTicket.pendingRequestOf(this.ticket), order);
                return;
            }
            default:
                if (tag != null) {
                    return;
                }
                break;
        }
        // Only reached without a tag, for an event type not listed above.
        this.ticket.fireEvent(PersistentOrderTicketEvent.Type.ORDER);
        this.ticket.setOneSidedAction(PersistentOrderTicket.flowlineOf(this.ticket).isLocked());
        boolean handled = OkAction.handle(PersistentOrderTicket.pendingRequestOf(this.ticket), order);
        FixOrderState fixOrderState = handled ? FixOrderState.P : order.getFixOrderState();
        if (fixOrderState != FixOrderState.P) {
            Instrument2 instrument = PersistentOrderTicket.pendingRequestOf(this.ticket).getInstrument();
            PersistentOrderTicket.acceptRequestOf(this.ticket, new OkAction(this.ticket, instrument), true);
            this.ticket.updateState(false);
        }
        ThreadStateGuard guard = this.ticket.getOrderActions();
        if (!Order.isFinal(order)) {
            guard.setActive(true);
        }
        this.ticket.fireEvent(PersistentOrderTicketEvent.Type.ORDER_STATUS);
        this.ticket.fireEvent(PersistentOrderTicketEvent.Type.RESIZE_REQUEST);
        PersistentOrderTicket.handleRecord(this.ticket, PersistentOrderTicket.flowlineOf(this.ticket).getRecord());
        OkAction.handle(PersistentOrderTicket.pendingRequestOf(this.ticket), order);
    }
}
