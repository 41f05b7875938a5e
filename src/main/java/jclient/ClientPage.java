/*
 * Keeps the session the client page service belongs to, which the factory service interface reads
 * and can later replace.
 */
package jclient;

import trader.common.factory.FactoryService;

/** The client page service of the session. */
public class ClientPage implements FactoryService {
    /**
     * Volatile, so a session swapped in on one thread is seen by readers on others.
     */
    private volatile ClientContext context;

    public ClientPage(ClientContext context) {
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
