/*
 * Loads newswire tab content by passing the page content and its source to NewswireFeeds.load,
 * with one TypeSelectAction serving as both callbacks, then finishes through the inherited
 * completeRequest. It reads the static flag array shared with QuoteMatrixRequestor, and after
 * completing, applies the current NodeFlags when that array is null.
 */
package trader.workspace.predefined.requestor;

import feature.rss.NewswireFeeds;
import belvalio.BladeContentPostProcessor;
import belvalio.NewswirePageContent;

import jutils.NodeFlags;

import trader.common.factory.RequestContext;
import trader.common.factory.RequestListener;

public class NewswireRequestor extends BaseNewswireRequestor{

	public NewswireRequestor(BladeContentPostProcessor processor, NewswirePageContent content, int tabId) {
		super(processor, content, tabId);
	}


	@Override
	public void request(RequestContext requestContext, RequestListener listener) {
		NodeFlags[] flags = QuoteMatrixRequestor.getFlags();
		NewswirePageContent newswireContent = (NewswirePageContent)getContent();
		NodeFlags[] savedFlags = flags;
		// one callback instance serves both listener roles
		TypeSelectAction callback = new TypeSelectAction(this);
		NewswireFeeds.load(newswireContent, callback, callback, newswireContent.getSource());
		// completeRequest is called as soon as load returns, not from the TypeSelectAction
		// callback.
		completeRequest(requestContext, listener);
		// The null check uses the flag array read before loading, not a fresh read.
		if (savedFlags == null)
			NodeFlags.apply(NodeFlags.current());
	}
}
