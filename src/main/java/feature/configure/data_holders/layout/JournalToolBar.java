/*
 * Holds the session's client context for the factory service; setClientContext can replace it
 * after construction, and getClientContext returns the one set last.
 */
package feature.configure.data_holders.layout;

import jclient.ClientContext;

import trader.common.factory.FactoryService;

/** The page layout configuration of the session. */
public class JournalToolBar implements FactoryService {
    /**
     * Volatile, so a context set on one thread is seen by getClientContext on any other thread
     * without locking.
     */
    private volatile ClientContext context;

    public JournalToolBar(ClientContext context) {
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
