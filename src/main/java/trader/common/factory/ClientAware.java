package trader.common.factory;

import jclient.ClientContext;

/**
 * A service or request handler that works for one session and is told which.
 */
public interface ClientAware
{
	ClientContext getClient();

	void setClient( ClientContext client );
}
