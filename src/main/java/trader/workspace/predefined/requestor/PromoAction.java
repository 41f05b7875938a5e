/*
 * Holds a request's requestor, context and listener from construction so the request can be
 * carried out later, on whichever thread runs this task, through the static doRequest.
 */
package trader.workspace.predefined.requestor;

import trader.common.factory.RequestContext;
import trader.common.factory.RequestListener;

/** Run once the quote matrix content is loaded: finishes the requestor's request. */
class PromoAction implements Runnable {
    private final QuoteMatrixRequestor requestor;
    private final RequestContext requestContext;
    private final RequestListener listener;

    PromoAction(QuoteMatrixRequestor requestor, RequestContext requestContext, RequestListener listener) {
        this.requestor = requestor;
        this.requestContext = requestContext;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The three values go through unchanged, as the constructor received them.
        QuoteMatrixRequestor.doRequest(requestor, requestContext, listener);
    }
}
