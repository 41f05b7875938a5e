/*
 * Keeps the client context for the status service; setClientContext can replace the one given at
 * construction.
 */
package jclient.status;

import jclient.ClientContext;

import trader.common.factory.FactoryService;

/** The status service of the session. */
public class StatusManager implements FactoryService {
    /**
     * Volatile, so a replaced context is seen by readers on other threads.
     */
    private volatile ClientContext context;

    public StatusManager(ClientContext context) {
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
