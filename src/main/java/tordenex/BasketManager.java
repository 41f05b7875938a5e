package tordenex;

import jclient.ClientContext;

import trader.common.factory.FactoryService;

/** The basket order service of the session. */
public class BasketManager implements FactoryService {
    private volatile ClientContext context;

    public BasketManager(ClientContext context) {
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
