/*
 * Holds the session's client context for a factory service; it is given at construction and may be
 * replaced later through the setter.
 */
package feature.rss.newswire;

import jclient.ClientContext;

import trader.common.factory.FactoryService;

/** The newswire of the session, which the news tables read. */
public class TotalTableModelFactory implements FactoryService, trader.common.factory.Component2 {
    /**
     * Volatile, so a context replaced on one thread is seen by getClientContext on any other.
     */
    private volatile ClientContext context;

    public TotalTableModelFactory(ClientContext context) {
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
