package feature.ticketownership;

import java.util.EnumMap;
import java.util.Map;

import jclient.Order;

import norrivio.attribs.ticketownership.ManualOrderTime;

import trader.order.OrderOrigin;

/**
 * Ticket ownership rules for the orders of one origin: whether an order's ticket is owned
 * manually, i.e. the user has entered the order time for it by hand.
 */
public final class TicketOwnership
{
	private static final Map<OrderOrigin, TicketOwnership> instances = new EnumMap<>(OrderOrigin.class);
	/** Rules for orders of no known origin. */
	private static final TicketOwnership NO_ORIGIN = new TicketOwnership(null);

	private final OrderOrigin origin;

	private TicketOwnership(OrderOrigin origin)
	{
		this.origin = origin;
	}

	/** The rules for orders of the origin; one shared instance per origin. */
	public static TicketOwnership getInstance(OrderOrigin origin)
	{
		if (origin == null)
		{
			return NO_ORIGIN;
		}
		synchronized (instances)
		{
			return instances.computeIfAbsent(origin, TicketOwnership::new);
		}
	}

	/** The origin whose orders these rules cover; null for orders of no known origin. */
	public OrderOrigin getOrigin()
	{
		return origin;
	}

	/**
	 * True when the order's ticket is owned manually: the order is for the account (any account
	 * when accountId is null) and holds an order time typed by the user. Orders made by a model
	 * are never owned manually.
	 */
	public boolean isManualOrder(Order order, String accountId)
	{
		if (order == null || isModelOrigin())
		{
			return false;
		}
		if (accountId != null && !accountId.equals(order.getAccountId()))
		{
			return false;
		}
		return ManualOrderTime.INSTANCE.hasManualTime(order);
	}

	private boolean isModelOrigin()
	{
		return origin == OrderOrigin.MODEL_INVEST || origin == OrderOrigin.MODEL_DIVEST
				|| origin == OrderOrigin.MODEL_REBALANCE;
	}
}
