/*
 * Holds the session's client context as a factory service; setClientContext replaces it and
 * getClientContext returns the latest one.
 */
package trader.common.data;

import jclient.ClientContext;

import trader.common.factory.FactoryService;

/** The data cache of the session. */
public class DataCache implements FactoryService {
    /**
     * Volatile, so a context replaced on one thread is seen by readers on others.
     */
    private volatile ClientContext context;

    public DataCache(ClientContext context) {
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
