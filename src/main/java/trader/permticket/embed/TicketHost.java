package trader.permticket.embed;

import javax.swing.SwingUtilities;

/**
 * Holder of an order ticket that can be asked to bring the ticket's display up to date.
 */
public interface TicketHost {

    /**
     * Refreshes the ticket shown by this host.
     */
    void refresh();

    /**
     * Refreshes the host on the event thread: at once when called there, otherwise queued.
     */
    static void requestRefresh(TicketHost host) {
        if (SwingUtilities.isEventDispatchThread()) {
            host.refresh();
        } else {
            SwingUtilities.invokeLater(host::refresh);
        }
    }
}
