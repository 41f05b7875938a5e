package feature.description;

import jclient.ClientContext;

import trader.common.factory.FactoryService;

/** The contract descriptions of the session. */
public class DescriptionManager implements FactoryService {
    private volatile ClientContext context;

    public DescriptionManager(ClientContext context) {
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
