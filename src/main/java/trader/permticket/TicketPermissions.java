package trader.permticket;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;

import trader.permticket.flowline.AllocationEntryMode;

/**
 * What the persistent order ticket may do for the session: which contracts and orders it may
 * trade, in which order states an order is taken, and whether orders are allocated across
 * accounts.
 */
public final class TicketPermissions {

    private TicketPermissions() {
    }

    private static ClientContext client() {
        return ClientContext.getInstance();
    }

    /** Advisor sessions allocate the ticket's orders across the accounts of a group or profile. */
    public static AllocationEntryMode getAllocationEntryMode() {
        ClientContext client = client();
        return client != null && client.isFa() && client.isAllocationEnabled()
            ? AllocationEntryMode.FA : AllocationEntryMode.NONE;
    }

    /** A contract can be traded from the ticket when it is known, not an index and not expired. */
    public static boolean isPermitted(Contract2 r) {
        return !Contract2.isEmpty(r) && !r.isIndex() && !r.isExpired();
    }

    /** Whether the contract can be traded from the ticket, as isPermitted says. */
    public static boolean canTrade(Contract2 r) {
        return isPermitted(r);
    }

    /** An order can be edited in the ticket when it is real, not read only and its contract is permitted. */
    public static boolean isPermitted(Order o) {
        return !Order.isEmpty(o) && !o.isReadOnly() && isPermitted(o.getContract());
    }

    /**
     * Whether the order is in a state the requirement accepts: INACTIVE takes orders not yet
     * transmitted or done working, ACTIVE working orders, ANY all. An empty order matches only
     * when emptyMatches is set.
     */
    public static boolean matches(Order order, PersistentOrderTicketWindowFactory.OrderStateRequirements requirement,
        boolean emptyMatches) {
        if (Order.isEmpty(order)) return emptyMatches;
        switch (requirement) {
        case INACTIVE:
            return !order.isTransmitted() || Order.isFinal(order);
        case ACTIVE:
            return order.isTransmitted() && order.isWorking();
        case ANY:
        default:
            return true;
        }
    }
}
