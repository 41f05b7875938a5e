/*
 * Holds the session's client context for the factory service; setClientContext can replace it
 * after construction.
 */
package veldaren;

import jclient.ClientContext;

import trader.common.factory.FactoryService;

/** The user interface components service of the session. */
public class ComponentsManager implements FactoryService {
    /**
     * Volatile, so a context set on one thread is seen by readers on other threads.
     */
    private volatile ClientContext context;

    public ComponentsManager(ClientContext context) {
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
