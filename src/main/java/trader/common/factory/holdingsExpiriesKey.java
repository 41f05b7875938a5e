package trader.common.factory;

import jclient.ClientContext;

/**
 * A session service that is handed the session it works in. A service keeps it under either
 * name pair, context or container; the other pair passes on to it.
 */
public interface holdingsExpiriesKey
{
	/** The session the service works in; the current session unless the service keeps its own. */
	default ClientContext getContext()
	{
		return ClientContext.getInstance();
	}

	default void setContext( ClientContext context )
	{
		setContainer( context );
	}

	default ClientContext getContainer()
	{
		return getContext();
	}

	/** Hands the service its session; services that follow the current session keep nothing. */
	default void setContainer( ClientContext container )
	{
	}
}
