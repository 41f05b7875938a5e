package trader.qx;

/**
 * A tab that can show order tickets, so the tickets window may hold it.
 */
public interface TicketAwareTab {

    /** True while the tab shows tickets. */
    boolean showsTickets();
}
