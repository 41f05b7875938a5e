package trader.common;

import java.util.EnumSet;
import java.util.Set;

import trader.order.OrderOrigin;

/**
 * Rules for where an order's account group counts when its clearing account is looked up. By
 * default the group counts for orders from the ticket, and for orders that name no origin, but
 * not for saved templates.
 */
public enum GroupRules
{
	DEFAULT( EnumSet.of( OrderOrigin.TICKET ), true );

	private final Set<OrderOrigin> m_origins;
	private final boolean m_noOrigin;

	GroupRules( Set<OrderOrigin> origins, boolean noOrigin )
	{
		m_origins = origins;
		m_noOrigin = noOrigin;
	}

	/** True where the group of an order from this origin is used. */
	public boolean appliesTo( OrderOrigin origin )
	{
		return origin == null ? m_noOrigin : m_origins.contains( origin );
	}
}
