package trader.common.factory;

import jclient.ClientContext;

/**
 * A service that works for one session and gives access to it.
 */
public interface ContextHolder
{
	/** The session the service works for. */
	ClientContext getContext();
}
