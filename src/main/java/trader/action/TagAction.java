package trader.action;

import jclient.ClientContext;
import trader.common.ContextKey;
import trader.common.tag.Tag;

/** An action named by its tag, run within the application's client. */
public abstract class TagAction extends ActionBase
{
	protected TagAction( Tag tag )
	{
		super( tag );
	}

	protected TagAction( Tag tag, ContextKey key )
	{
		super( tag, key );
	}

	/** The client of the application the action runs in. */
	protected ClientContext getApp()
	{
		return ClientContext.current();
	}
}
