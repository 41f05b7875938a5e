/*
 * Holds the session's client context for the factory service; setClientContext may replace the one
 * given at construction.
 */
package talrenex.history;

import jclient.ClientContext;

import trader.common.factory.FactoryService;

/** The execution history of the session. */
public class ExecHistory implements FactoryService {
    /**
     * Volatile so that a context set on one thread is seen by getClientContext on another.
     */
    private volatile ClientContext context;

    public ExecHistory(ClientContext context) {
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
