/*
 * Holds the session's client context for the factory, which can replace it through
 * setClientContext.
 */
package ia.marketdata;

import jclient.ClientContext;

import trader.common.factory.FactoryService;

/** The market analytics data of the session. */
public class MaData implements FactoryService {
    /**
     * Volatile, so a context set on one thread is seen by getClientContext on any other.
     */
    private volatile ClientContext context;

    public MaData(ClientContext context) {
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
