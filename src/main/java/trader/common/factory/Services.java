package trader.common.factory;

import jclient.ClientContext;

/**
 * Where factories and start-up tasks reach the services of the running session.
 */
public final class Services {

    private Services() {
    }

    /** The running session, which holds its services and feature switches. */
    public static ClientContext instance() {
        return ClientContext.getInstance();
    }
}
