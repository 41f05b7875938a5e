/*
 * Holds the session's client context for the factory service; the constructor sets it and
 * setClientContext may replace it.
 */
package jalrorio;

import jclient.ClientContext;

import trader.common.factory.FactoryService;

/** The combo service of the session. */
public class ComboManager implements FactoryService {
    /**
     * Volatile so that a context replaced on one thread is seen by readers on others.
     */
    private volatile ClientContext context;

    public ComboManager(ClientContext context) {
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
