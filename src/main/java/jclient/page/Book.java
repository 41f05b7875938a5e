/*
 * Holds a client context as a factory service; setClientContext may replace the one given at
 * construction, and getClientContext returns the latest.
 */
package jclient.page;

import jclient.ClientContext;

import trader.common.factory.FactoryService;

/** The page data of the session. */
public class Book implements FactoryService {
    /**
     * Volatile, so a context replaced on one thread is read by getClientContext on others.
     */
    private volatile ClientContext context;

    public Book(ClientContext context) {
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
