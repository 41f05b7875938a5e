package trader.common.factory;

import jclient.AppContext;

/**
 * A service that is given the application context it works in, and hands it back.
 */
public interface ContextAware
{
	AppContext getContext();

	void setContext( AppContext context );
}
