/*
 * Requests quote-matrix tab content by asking a ContentFactory to load, handing it a PromoAction
 * built from this requestor, the request context and the listener. The static doRequest completes
 * a request on the requestor it is given. A static NodeFlags array is shared by all instances and
 * read by NewswireRequestor. The static initializer creates a five-slot array when none exists,
 * and each constructor replaces it with a one-slot array whenever NodeFlags.isSet() is false.
 */
package trader.workspace.predefined.requestor;

import belvalio.AbstractContent;
import belvalio.BladeContentPostProcessor;
import belvalio.BladeTabContentRequestor;

import jutils.NodeFlags;

import trader.common.factory.ContentFactory;
import trader.common.factory.RequestContext;
import trader.common.factory.RequestListener;
import trader.qx.QuoteMatrixContent;

public class QuoteMatrixRequestor extends BladeTabContentRequestor {

	static {
		if (getFlags() == null)
			setFlags(new NodeFlags[5]);
	}


	private final QuoteMatrixContent matrixContent;
	private final ContentFactory loader;
	/**
	 * One array for the whole class, assigned only through setFlags.
	 */
	private static NodeFlags[] flags;


	public QuoteMatrixRequestor(BladeContentPostProcessor processor, ContentFactory loader, QuoteMatrixContent content, int tabId) {
		super(processor, tabId);
		NodeFlags[] currentFlags = QuoteMatrixRequestor.getFlags();
		this.matrixContent = content;
		this.loader = loader;
		if (!NodeFlags.isSet())
			setFlags(new NodeFlags[1]);
	}


	@Override
	public void request(RequestContext requestContext, RequestListener listener) {
		// Unlike NewswireRequestor, completeRequest is not called here; the context and listener
		// go to the PromoAction, and loadContent gets null as its first argument.
		loader.loadContent(null, new PromoAction(this, requestContext, listener));
	}

	@Override
	protected AbstractContent getContent() {
		return matrixContent;
	}

	/**
	 * Package-private entry that forwards to the protected completeRequest of the given requestor.
	 */
	static void doRequest(QuoteMatrixRequestor requestor, RequestContext requestContext, RequestListener listener) {

		requestor.completeRequest(requestContext, listener);
	}

	public static void setFlags(NodeFlags[] flags) {
		QuoteMatrixRequestor.flags = flags;
	}

	public static NodeFlags[] getFlags() {
		return flags;
	}

}
