/*
 * Holds the client context that a factory service reads; the constructor sets it, and
 * setClientContext can replace it later.
 */
package feature.activitymonitor.ui;

import jclient.ClientContext;

import trader.common.factory.FactoryService;

/** The market watch settings of the session. */
public class ControlFlags implements FactoryService {
    /**
     * Volatile so that a context replaced on one thread is seen by getClientContext on other
     * threads without locking.
     */
    private volatile ClientContext context;

    public ControlFlags(ClientContext context) {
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
