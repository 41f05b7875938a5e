package trader.permticket;

/** Opens persistent order tickets. */
public final class PersistentOrderTicketWindowFactory
{
	/** The state an order must be in for a ticket to take it. */
	public enum OrderStateRequirements
	{
		/** Any state. */
		ANY,
		/** Not yet sent to the server, or no longer working. */
		INACTIVE,
		/** Working at the server. */
		ACTIVE
	}

	private PersistentOrderTicketWindowFactory()
	{
	}
}
