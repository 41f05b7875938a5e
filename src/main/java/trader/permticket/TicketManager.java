package trader.permticket;

import java.util.ArrayList;
import java.util.List;

import jclient.Order;
import jclient.Window2;
import jclient.WindowManager;

import trader.tab.ActivatableContainer;
import trader.tab.Tab;

/**
 * Finds the order tickets open in the application's tab windows. It is also the registry the
 * ticket lookups go through: the open windows are read each time, so a closed ticket is never
 * found.
 */
public class TicketManager {

    private final WindowManager windowManager;

    public TicketManager(WindowManager windowManager) {
        this.windowManager = windowManager;
    }

    /** The registry of open tickets: the manager itself. */
    public TicketManager getTicketRegistry() {
        return this;
    }

    public TicketManager getRegistry() {
        return this;
    }

    /** The tickets of every open tab window, window by window. */
    public List<TicketWindow> getOpenTickets() {
        List<TicketWindow> tickets = new ArrayList<>();
        for (Window2 window : windowManager.getWindows().list()) {
            if (window instanceof ActivatableContainer) {
                for (Tab tab : ((ActivatableContainer) window).getTabs()) {
                    if (tab instanceof TicketWindow) {
                        tickets.add((TicketWindow) tab);
                    }
                }
            }
        }
        return tickets;
    }

    /** The open ticket that edits the order, or null when none does. */
    public TicketWindow findTicket(Order order) {
        if (order == null) {
            return null;
        }
        for (TicketWindow ticket : getOpenTickets()) {
            if (ticket.getOrder() == order) {
                return ticket;
            }
        }
        return null;
    }
}
