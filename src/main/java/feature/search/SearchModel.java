/*
 * Holds the session's client context for search and lets the factory service read it or replace
 * it.
 */
package feature.search;

import jclient.ClientContext;

import trader.common.factory.FactoryService;

/** The search model of the session. */
public class SearchModel implements FactoryService {
    /**
     * Volatile, so a context set on one thread is seen by later reads on any other thread.
     */
    private volatile ClientContext context;

    public SearchModel(ClientContext context) {
        this.context = context;
    }

    @Override
    public ClientContext getClientContext() {
        return context;
    }

    @Override
    public void setClientContext(ClientContext context) {
        this.context = context;
    }
}
