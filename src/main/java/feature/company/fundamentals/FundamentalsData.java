/*
 * Holds the session's client context for the factory service. The context is given when the object
 * is made and can be replaced later through setClientContext.
 */
package feature.company.fundamentals;

import jclient.ClientContext;

import trader.common.factory.FactoryService;

/** The company fundamentals data of the session. */
public class FundamentalsData implements FactoryService {
    /**
     * Volatile, so a context set on one thread is seen by reads on others.
     */
    private volatile ClientContext context;

    public FundamentalsData(ClientContext context) {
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
