/*
 * Keeps the session's client context from construction and lets the factory service interface read
 * it or swap in another one later.
 */
package feature.dmm;

import jclient.ClientContext;

import trader.common.factory.FactoryService;

/** The designated market maker service of the session. */
public class DmmManager implements FactoryService {
    /**
     * Volatile, so a context set by one thread is seen by threads that read it afterwards.
     */
    private volatile ClientContext context;

    public DmmManager(ClientContext context) {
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
