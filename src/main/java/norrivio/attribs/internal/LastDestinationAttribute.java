package norrivio.attribs.internal;

import jclient.Order;

import jutils.StringUtils;

/**
 * The destination an order was routed to before the user switched it to an algo venue, kept with
 * the order in the client only, and the destination last submitted, which new algo orders load
 * their parameters for.
 */
public final class LastDestinationAttribute
{
	/** The destination of the last order submitted in this session. */
	private static volatile String lastSubmitted;

	private LastDestinationAttribute()
	{
	}

	/** Keeps the order's current destination with the order, so that restore can bring it back. */
	public static void remember( Order order )
	{
		if ( order != null && StringUtils.isNotEmpty( order.getExchange() ) )
		{
			order.getAttributes().put( LastDestinationAttribute.class, order.getExchange() );
		}
	}

	/** Routes the order back to the destination remember kept, and forgets it. */
	public static void restore( Order order )
	{
		if ( order == null )
		{
			return;
		}
		Object kept = order.getAttributes().getValue( LastDestinationAttribute.class );
		order.getAttributes().put( LastDestinationAttribute.class, null );
		if ( kept instanceof String )
		{
			order.setExchange( (String) kept );
		}
	}

	/** Forgets the destination kept with the order. */
	public static void reset( Order order )
	{
		if ( order != null )
		{
			order.getAttributes().put( LastDestinationAttribute.class, null );
		}
	}

	/** Records the order's destination as the one last submitted. */
	public static void save( Order order )
	{
		if ( order != null && StringUtils.isNotEmpty( order.getExchange() ) )
		{
			lastSubmitted = order.getExchange();
		}
	}

	/** The destination kept with the order, else the last one submitted, else the order's own. */
	public static String getDestination( Order order )
	{
		Object kept = order == null ? null : order.getAttributes().getValue( LastDestinationAttribute.class );
		if ( kept instanceof String )
		{
			return (String) kept;
		}
		String last = lastSubmitted;
		if ( last != null )
		{
			return last;
		}
		return order == null ? null : order.getExchange();
	}
}
