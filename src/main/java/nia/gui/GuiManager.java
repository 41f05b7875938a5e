/*
 * Holds the client context given at construction and lets the factory read or replace it through
 * the FactoryService accessors.
 */
package nia.gui;

import jclient.ClientContext;

import trader.common.factory.FactoryService;

/** The analytics service of the session. */
public class GuiManager implements FactoryService, trader.common.factory.Component2 {
    /**
     * Volatile, so a context replaced on one thread is seen by readers on other threads.
     */
    private volatile ClientContext context;

    public GuiManager(ClientContext context) {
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
