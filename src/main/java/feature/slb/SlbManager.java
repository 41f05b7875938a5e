/*
 * Holds the client context the securities lending service works with; setClientContext replaces
 * the one given at construction.
 */
package feature.slb;

import jclient.ClientContext;

import trader.common.factory.FactoryService;

/** The securities lending service of the session. */
public class SlbManager implements FactoryService {
    /**
     * Volatile, so a context set on one thread is seen by getClientContext on any other.
     */
    private volatile ClientContext context;

    public SlbManager(ClientContext context) {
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
