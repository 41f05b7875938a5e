/*
 * Keeps the session's client context for the login service, given at construction and replaceable
 * through the factory service setter; volatile makes a replacement visible to other threads.
 */
package jclient.login;

import jclient.ClientContext;

import trader.common.factory.FactoryService;

/** The login service of the session. */
public class LoginManager implements FactoryService {
    private volatile ClientContext context;

    public LoginManager(ClientContext context) {
        this.context = context;
    }

    @Override
    public ClientContext getClientContext() {
        return context;
    }

    @Override
    public void setClientContext(ClientContext context) {
        // Replaces the constructor's context; later getClientContext calls return this one.
        this.context = context;
    }
}
