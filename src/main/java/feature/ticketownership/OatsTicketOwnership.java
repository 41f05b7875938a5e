package feature.ticketownership;

import feature.ticketownership.TicketOwnershipMgr.OatsState;

import jclient.ClientContext;

import norrivio.attribs.ticketownership.TicketOwnershipEntry;

/**
 * The audit-report view of a context's ticket ownership manager: its OATS state and the OMS and
 * account checks of a ticket entry.
 */
public class OatsTicketOwnership
{
	private final TicketOwnershipMgr manager;

	private OatsTicketOwnership(TicketOwnershipMgr manager)
	{
		this.manager = manager;
	}

	/** The view of the context's manager; a context without one reports no OATS. */
	public static OatsTicketOwnership getInstance(ClientContext context)
	{
		return new OatsTicketOwnership(TicketOwnershipMgr.getInstance(context));
	}

	public OatsState getOatsState()
	{
		return manager != null ? manager.getOatsState() : OatsState.DOES_NOT_HAVE;
	}

	public boolean hasOats()
	{
		return manager != null && manager.hasOats();
	}

	public boolean hasOmsFlag(TicketOwnershipEntry entry)
	{
		return manager != null ? manager.hasOmsFlag(entry) : entry.getOrderType().isOmsOrder();
	}

	public boolean isAccountEligible(TicketOwnershipEntry entry)
	{
		return manager != null && manager.isAccountEligible(entry);
	}
}
