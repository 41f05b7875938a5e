package norrivio.attribs.ticketownership;

/** What the audit trail needs to know of an order's account: how the order came in and its accounts. */
public interface TicketOwnershipInfo
{
    OatsOrderTime.BlotterOrderType getOrderType();

    /** The account the order came from. */
    String getOrigin();

    /** The account the user named for the order; empty when none. */
    String getUserDefinedAccount();
}
