package trader.common.factory;

import jclient.ClientContext;

/**
 * A service made by the application factory that works for one client session; the factory
 * hands it the session before its first request.
 */
public interface FactoryService
{
	ClientContext getClientContext();

	void setClientContext( ClientContext context );
}
