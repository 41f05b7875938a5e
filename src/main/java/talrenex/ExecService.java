/*
 * Holds the execution service's client context; the field is volatile, so a context set through
 * setClientContext on one thread is read by others.
 */
package talrenex;

import jclient.ClientContext;

import trader.common.factory.FactoryService;

/** The execution service of the session. */
public class ExecService implements FactoryService {
    private volatile ClientContext context;

    public ExecService(ClientContext context) {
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
