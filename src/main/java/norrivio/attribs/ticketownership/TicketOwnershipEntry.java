package norrivio.attribs.ticketownership;

/** A blotter entry as the audit trail sees it: its account data and how it was handled. */
public interface TicketOwnershipEntry extends TicketOwnershipInfo
{
    /** True when the entry was handled by a desk. */
    boolean hasDeskFlag();

    /** True for an entry between desks of the firm. */
    boolean isInternal();

    /** True once the entry's times were reported. */
    boolean isReported();
}
