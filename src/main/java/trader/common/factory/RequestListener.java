package trader.common.factory;

import belvalio.AbstractContent;

/**
 * Told when the request for a tab's content has completed.
 */
public interface RequestListener
{
	void requestCompleted( RequestContext context, int tabId, AbstractContent content );
}
