package trader.action;

/**
 * An action of an order ticket, run from the ticket's buttons.
 */
public abstract class TicketAction extends ActionBase
{
	protected TicketAction()
	{
		super();
	}
}
