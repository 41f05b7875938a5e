package feature.ticketownership.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import jclient.Order;

/**
 * Closing the manual order time window any other way than through its close action leaves the
 * choices unmade: the waiting orders are dropped and no longer marked as waiting for reporting.
 */
class WindowHandler extends WindowAdapter {

    private final TicketOwnershipOrderMessage message;

    WindowHandler(TicketOwnershipOrderMessage message) {
        this.message = message;
    }

    @Override
    public void windowClosed(WindowEvent e) {
        if (e.getWindow() instanceof TicketOwnershipWindow && ((TicketOwnershipWindow) e.getWindow()).getResult() == 0) {
            return;
        }
        List<Order> pending = TicketOwnershipOrderMessage.pendingOrdersOf(message);
        for (Order order : pending) {
            order.getTicketState().setReportPending(false);
        }
        pending.clear();
        TicketOwnershipOrderMessage.setOnCompleted(message, null);
    }
}
