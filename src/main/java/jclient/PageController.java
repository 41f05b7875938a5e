/*
 * Holds the session context for page control, read through getClientContext and replaceable later
 * through setClientContext.
 */
package jclient;

import trader.common.factory.FactoryService;

/** Controls the pages of the session. */
public class PageController implements FactoryService, trader.common.factory.Component2 {
    /**
     * Volatile, so a context replaced on one thread is seen by readers on other threads.
     */
    private volatile ClientContext context;

    public PageController(ClientContext context) {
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
