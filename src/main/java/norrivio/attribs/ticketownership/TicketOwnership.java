package norrivio.attribs.ticketownership;

/** Who owns a ticket for the audit trail: whether the owner routes through an order management desk. */
public interface TicketOwnership
{
    boolean hasOmsFlag();
}
